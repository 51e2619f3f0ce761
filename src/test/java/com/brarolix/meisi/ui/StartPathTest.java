/*
 * Robolectric tests of the launch path: the welcome screen opens login or main, depending on
 * whether a user is stored; a newer server version opens the update dialog; a forced update that
 * fails to download keeps only its update button; and a phone code logs in. The version under test
 * comes from the system property meisi.server.version, which tearDown clears so that no later test
 * sees it.
 */
package com.brarolix.meisi.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.brarolix.meisi.R;
import com.brarolix.meisi.TestApp;
import com.brarolix.meisi.bean.LoginResult;
import com.brarolix.meisi.bean.VersionResult;
import com.brarolix.meisi.manager.UserManager;
import com.brarolix.meisi.ui.home.dialog.VersionUpdateDialog;
import com.brarolix.meisi.ui.login.LoginActivity;
import com.brarolix.server.MissServer;
import com.tencent.imsdk.TIMManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Launch, update, log in. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Before
    public void setUp() {
        TestApp.server();
    }

    @After
    public void tearDown() {
        TestApp.end();
        // Only newerVersionOpensUpdateDialogAndDownloads sets this property; clearing it after
        // every test keeps later launches from seeing "9.9.9".
        System.clearProperty("meisi.server.version");
    }

    @Test
    public void launchWithoutUserOpensLogin() {
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        TestApp.next(welcome, LoginActivity.class);
    }

    @Test
    public void launchWithStoredUserLogsIntoImAndOpensMain() {
        LoginResult user = TestApp.login("13900000001");
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        TestApp.next(welcome, MainActivity.class);
        // A stored user also logs into IM, under the user id as a string.
        assertEquals(String.valueOf(user.getId()), TIMManager.getInstance().getLoginUser());
    }

    @Test
    public void newerVersionOpensUpdateDialogAndDownloads() {
        // The version is set before the welcome screen is built, so its version check sees
        // "9.9.9".
        System.setProperty("meisi.server.version", "9.9.9");
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        TestApp.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof VersionUpdateDialog);
        VersionUpdateDialog dialog = (VersionUpdateDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_update).performClick();
        Intent[] install = new Intent[1];
        // The one-element array carries the intent out of the lambda; the wait ends at the first
        // started screen.
        TestApp.waitUntil(() -> (install[0] = shadowOf(welcome).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        // The started screen is a view intent typed as an Android package archive, which is how
        // the download is handed to the installer.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
    }

    @Test
    public void forcedUpdateOffersNoCancelAfterAFailedDownload() {
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        VersionResult forced = new VersionResult();
        forced.setForced(1);
        // The dialog is built by hand with forced set to 1 and a URL expected to fail, as the test
        // name says.
        forced.setUrl(System.getProperty("meisi.base_url") + "files/app/none.apk");
        VersionUpdateDialog dialog = new VersionUpdateDialog(welcome, null, null);
        dialog.setResult(forced);
        dialog.show();
        dialog.findViewById(R.id.tv_update).performClick();
        // The update button is enabled again once the download attempt ends; because the update is
        // forced, cancel stays hidden.
        TestApp.waitUntil(() -> dialog.findViewById(R.id.tv_update).isEnabled());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_cancle).getVisibility());
    }

    @Test
    public void logInWithTheIssuedCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_tv).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.phone_edit)).setText("13900000002");
        login.findViewById(R.id.get_code_tv).performClick();
        // The test waits until the server has issued a code for this phone.
        TestApp.waitUntil(() -> MissServer.lastCode("13900000002") != null);
        ((EditText) login.findViewById(R.id.code_edit)).setText("wrong");
        login.findViewById(R.id.login_tv).performClick();
        // The wait ends on any toast other than the earlier missing-phone one; a wrong code must
        // start no screen.
        TestApp.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && !"请输入手机号".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.code_edit)).setText(MissServer.lastCode("13900000002"));
        login.findViewById(R.id.login_tv).performClick();
        TestApp.next(login, MainActivity.class);
        // A successful login stores a positive user id and the phone in UserManager.
        assertTrue(UserManager.getUserId() > 0);
        assertEquals("13900000002", UserManager.getLoginPhone());
    }
}
