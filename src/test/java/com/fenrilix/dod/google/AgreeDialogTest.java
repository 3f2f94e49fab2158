/*
 * Shows an AgreeDialog built from one pipe-separated string and checks where each field lands and
 * what the page view loads. It also checks what pressing the button does with the required box
 * checked or unchecked.
 */
package com.fenrilix.dod.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

public class AgreeDialogTest extends GameTestBase {
    private AgreeDialog dialog;

    @Before
    public void showDialog() {
        // Fields in order: title, checkbox text, warning text, button text, page base URL, then
        // the three section titles.
        dialog = new AgreeDialog(activity, "Terms|I agree|Check 1 and 2|OK|https://t.example/p|S1|S2|S3");
        dialog.show();
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTextsPagesAndAnswersWhenAgreed() {
        assertEquals("Terms", text(R.id.textTitle));
        assertEquals("S1|S2|S3", text(R.id.textTitle1) + "|" + text(R.id.textTitle2) + "|" + text(R.id.textTitle3));
        assertEquals("I agree", text(R.id.checkBox3));
        assertEquals("OK", text(R.id.button));
        String url = shadowOf((WebView) dialog.findViewById(R.id.webView2)).getLastLoadedUrl();
        assertTrue(url, url.matches("https://t\\.example/p_agree2\\.html\\?\\d+"));
        assertTrue(ShadowToast.showedToast("https://t.example/p"));

        // No box was touched, so the dialog accepts, closes and answers 1.
        dialog.findViewById(R.id.button).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Collections.singletonList("AndroidSdkTools.ShowAgreeDialogCallBack(1)"), messages());
    }

    @Test
    public void requiredBoxUncheckedWarnsAndStaysOpen() {
        ((CheckBox) dialog.findViewById(R.id.checkBox2)).setChecked(false);
        // With checkBox2 cleared, the warning text shows in an alert whose button reuses the
        // button text, and nothing is sent.
        dialog.findViewById(R.id.button).performClick();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Check 1 and 2", shadowOf(alert).getMessage());
        assertEquals("OK", alert.getButton(AlertDialog.BUTTON_POSITIVE).getText());
        assertTrue(dialog.isShowing());
        assertEquals(Collections.emptyList(), messages());
    }
}
