/*
 * Shows a consent dialog whose texts all come from one "|"-separated string and that cannot be
 * closed by touching outside it or pressing back. Its button closes the dialog and sends "1" to
 * Unity's ShowAgreeDialogCallBack only when the first two boxes are checked. Otherwise an alert
 * shows mParams[2] and the consent dialog stays open. Three web views load pages whose addresses
 * are built from mParams[4].
 */
package com.fenrilix.dod.google;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import java.util.Date;

public class AgreeDialog extends Dialog {
    private Context context;
    /**
     * onCreate reads indices 0 to 7, so the string needs at least eight fields. For example,
     * "T|C|M|B|P|X|Y|Z" gives title T, box label C, alert M, button B, page base P and section
     * titles X, Y and Z.
     */
    private String []mParams;

    private boolean bCheck1 = false;
    private boolean bCheck2 = false;
    private boolean bCheck3 = false;

    public AgreeDialog (Context context,String params) {
        super(context, R.style.MyDialog);
        this.context = context;
        // The bar is escaped because split takes a regex. Trailing empty fields are dropped, so
        // "a|b||" yields only two entries.
        this.mParams = params.split("\\|");
    }

    private void setWindowSize(){
        //得到手机
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);

        //得到对话框参数
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Takes 86% of each screen dimension: on 1080x1920 pixels this gives 928x1651, because the
        // int cast truncates 928.8 and 1651.2.
        layoutParams.width = (int)(dm.widthPixels*0.86);  //适用于各个屏幕比例
        layoutParams.height = (int)(dm.heightPixels*0.86);
        layoutParams.alpha = 1f;  //透明度
        layoutParams.dimAmount = 0.6f; //灰度
        getWindow().setAttributes(layoutParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With both turned off, the button's success path is the only way the dialog closes.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setContentView(View.inflate(context,R.layout.agreedialog,null));

        // Runs after setContentView, so the size is applied to the window that now holds the
        // content.
        setWindowSize();
        getWindow().setBackgroundDrawableResource(R.drawable.dialog);
        getWindow().getDecorView().setPadding(20,0,20,0);

        //设置对话框内容
        TextView textTitle =findViewById(R.id.textTitle);
        textTitle.setText(mParams[0]); //协议

        CheckBox checkBox1 = findViewById(R.id.checkBox1);
        CheckBox checkBox2 = findViewById(R.id.checkBox2);
        CheckBox checkBox3 = findViewById(R.id.checkBox3);
        // All three boxes take their label from mParams[1].
        checkBox1.setText(mParams[1]);
        checkBox1.setChecked(true);
        // The flags are set by hand because the listeners are attached below and do not see these
        // initial setChecked calls.
        bCheck1 = true;

        checkBox2.setText(mParams[1]);
        checkBox2.setChecked(true);
        bCheck2 = true;

        checkBox3.setText(mParams[1]);
        checkBox3.setChecked(false);
        bCheck3 = false;

        checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                bCheck1 = b;
            }
        });

        checkBox2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                bCheck2 = b;
            }
        });

        checkBox3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                bCheck3 = b;
            }
        });

        Button button = findViewById(R.id.button);
        button.setText(mParams[3]);
        button.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only boxes 1 and 2 are required; box 3 may stay unchecked.
                if(bCheck1 && bCheck2){
                    dismiss();
                    UnityPlayer.UnitySendMessage("AndroidSdkTools" , "ShowAgreeDialogCallBack", "1");
                    return;
                }

                // The alert reuses the button text mParams[3] for its only button, which just
                // closes the alert.
                AlertDialog.Builder builder =new AlertDialog.Builder(context);
                builder.setMessage(mParams[2]);
                builder.setPositiveButton(mParams[3], new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
                builder.show();
            }
        });

        UnityPlayerActivity.instance.showToast(mParams[4]);
        // A single timestamp is shared by all three pages, so base P becomes P_agree1.html?<ms>,
        // P_agree2.html?<ms> and P_agree3.html?<ms>, and each opening of the dialog asks for
        // different URLs.
        Date date = new Date();
        ((WebView)findViewById(R.id.webView1)).loadUrl(mParams[4]+"_agree1.html?"+date.getTime());
        ((WebView)findViewById(R.id.webView2)).loadUrl(mParams[4]+"_agree2.html?"+date.getTime());
        ((WebView)findViewById(R.id.webView3)).loadUrl(mParams[4]+"_agree3.html?"+date.getTime());

        ((TextView)findViewById(R.id.textTitle1)).setText(mParams[5]);
        ((TextView)findViewById(R.id.textTitle2)).setText(mParams[6]);
        ((TextView)findViewById(R.id.textTitle3)).setText(mParams[7]);
    }
}
