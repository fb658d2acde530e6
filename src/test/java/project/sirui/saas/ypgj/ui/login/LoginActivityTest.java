package project.sirui.saas.ypgj.ui.login;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import project.sirui.saas.ypgj.AppTestCase;
import project.sirui.saas.ypgj.R;
import project.sirui.saas.ypgj.utils.BusinessUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestCase {

    private LoginActivity typeCredentials(String phone, String password) {
        LoginActivity login = startApp();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        idle();
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_agreement)).setChecked(true);
        return login;
    }

    @Test
    public void newDeviceConfirmsBySmsThenOpensMain() {
        login();
        assertTrue(BusinessUtils.isLogin());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity login = typeCredentials("13800000001", "wrongpassword");
        login.findViewById(R.id.bt_login).performClick();
        idle();
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(BusinessUtils.isLogin());
    }

    @Test
    public void shortPasswordIsRefusedBeforeAsking() {
        LoginActivity login = typeCredentials("13800000001", "123");
        login.findViewById(R.id.bt_login).performClick();
        idle();
        assertEquals("请输入正确的密码(8-16位)", ShadowToast.getTextOfLatestToast());
    }
}
