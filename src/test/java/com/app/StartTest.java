/*
 * Checks the first screens under Robolectric with no stored user. Host.start lands on
 * LoginActivity with LoginTipsDialog showing and the ll_login controls hidden. Agreeing reveals
 * the controls and is kept across a second start; cancelling finishes the login screen. Each test
 * takes the activity Host.start returns and inspects the latest dialog through ShadowDialog, so
 * the route registration in setUp comes before any start.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.app.login.activity.LoginActivity;
import com.app.login.dialog.LoginTipsDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher with no stored user, and the first-run agreement dialog on Login. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        Host.registerRoutes();
    }

    @Test
    public void noStoredUserOpensLoginWithAgreementDialog() {
        Activity top = Host.start();
        assertTrue(top instanceof LoginActivity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginTipsDialog);
        assertTrue(dialog.isShowing());
        // The login controls stay hidden while the agreement dialog is unanswered.
        assertEquals(View.GONE, top.findViewById(com.app.login.R.id.ll_login).getVisibility());
    }

    @Test
    public void agreeShowsLoginControlsAndIsRemembered() {
        Activity login = Host.start();
        ShadowDialog.getLatestDialog().findViewById(com.app.login.R.id.tv_submit).performClick();
        Host.idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, login.findViewById(com.app.login.R.id.ll_login).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(com.app.login.R.id.tv_wx_login).getVisibility());

        // Clears the remembered latest dialog, so the null check below passes only if the second
        // start opens no dialog at all.
        ShadowDialog.reset();
        Activity again = Host.start();
        assertTrue(again instanceof LoginActivity);
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, again.findViewById(com.app.login.R.id.ll_login).getVisibility());
    }

    @Test
    public void cancelClosesLogin() {
        Activity login = Host.start();
        ShadowDialog.getLatestDialog().findViewById(com.app.login.R.id.tv_cancel).performClick();
        Host.idle();
        assertTrue(login.isFinishing());
    }
}
