// Stand-in for Google Mobile Ads: the state of the SDK once initialized.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
