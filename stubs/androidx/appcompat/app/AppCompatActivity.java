// Stand-in for androidx.appcompat's AppCompatActivity. The real library is served, but its
// resources need API 31 attributes that Debian's framework-res.apk (API 29) lacks, so aapt here
// cannot pack them and the real class would not run. ChoiceActivity and OnBoardingActivity use
// only members that android.app.Activity already has.
package androidx.appcompat.app;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike the androidx class.
 */
public class AppCompatActivity extends Activity {
}
