/*
 * Applies the app's shared bar styling by giving an ImmersionBar a white navigation bar and
 * initializing it.
 */
package project.sirui.saas.ypgj.utils;

import com.gyf.immersionbar.ImmersionBar;

import project.sirui.saas.ypgj.R;

public class BarUtils {

    public static void init(ImmersionBar immersionBar) {
        immersionBar
                .navigationBarColor(R.color.colorWhite)
                .init();
    }

    public static void navigationBarColor() {

    }

}
