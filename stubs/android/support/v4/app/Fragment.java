// Stand-in for the support library's android.support.v4.app.Fragment (pre-AndroidX): ARouter
// 1.5.2 tests a routed fragment against this type and gives it its arguments. No app fragment
// is of this type.
package android.support.v4.app;

import android.os.Bundle;

public class Fragment {

    private Bundle mArguments;

    /**
     * Unlike the support library's Fragment, this stub never throws when arguments are set after
     * the fragment's state is saved.
     */
    public void setArguments(Bundle args) {
        mArguments = args;
    }
}
