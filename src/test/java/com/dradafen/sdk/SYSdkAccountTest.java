/*
 * Calls the SDK's user API directly against the test cloud: registration with an issued code,
 * login, rename, password change, logout, refusal of a wrong code or password, and the overdue
 * notice when the token is unknown. Each asynchronous call gets a Reply that records either
 * success data or an error code; await idles the main looper until one arrives, and ok or error
 * asserts which one it was. Local effects are checked through the token and user id in SmartSdk
 * and the user row in LocalDataStore.
 */
package com.dradafen.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.manager.LocalDataStore;
import app.sdk.SmartSdk;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.user.IUser;
import com.dradafen.sdk.user.OnUserStatusListener;
import com.dradafen.smart.bean.CheckType;
import com.dradafen.smart.bean.result.MessageNotice;
import com.dradafen.smart.manager.model.UserModel;

import org.junit.Test;

import standin.AppHost;

/** The account calls through SYSdk against the cloud stand-in. */
public class SYSdkAccountTest extends AppHost {

    /** The one answer of an SDK call, waited for on the main looper. */
    static final class Reply<T> implements ResultCallBack<T> {
        /**
         * Set by either callback; await polls it.
         */
        boolean done;
        T data;
        /**
         * Non-null only after onError; ok and error decide the outcome from this field alone.
         */
        String code;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onError(String code, String msg) {
            this.code = code;
            done = true;
        }

        Reply<T> await() {
            // Waits up to 10 seconds; if no callback came by then, the test fails with "no
            // answer".
            assertTrue("no answer", idleUntil(() -> done, 10000));
            return this;
        }

        T ok() {
            assertNull("error " + code, await().code);
            return data;
        }

        String error() {
            assertNotNull("no error", await().code);
            return code;
        }
    }

    private static IUser user() {
        return SYSdk.getUserInstance();
    }

    /** Registers the account with the code the cloud issued for it. */
    private static void register(String account, String password) {
        // The code request has to succeed first, since register needs the code the cloud issued,
        // read back through getVerificationCode.
        Reply<Object> asked = new Reply<>();
        user().getAccountCheckCode(account, CheckType.CHECK_REGISTER, asked);
        asked.ok();
        Reply<UserModel> registered = new Reply<>();
        user().register(account, password, hosts.cloud.getVerificationCode(account), "86", registered);
        registered.ok();
    }

    /**
     * Waits but does not assert, so callers can demand either ok or error.
     */
    private static Reply<UserModel> login(String account, String password) {
        Reply<UserModel> reply = new Reply<>();
        user().login(account, password, "86", reply);
        return reply.await();
    }

    @Test
    public void registerLoginRenameChangePasswordLogout() {
        String account = newAccount();
        register(account, "abc123");

        UserModel logged = login(account, "abc123").ok();
        SmartSdk sdk = SmartSdk.getInstance();
        // A login stores the token and user id in SmartSdk and the account in the local user row.
        assertEquals(logged.getLoginToken(), sdk.getUserToken());
        assertEquals(logged.getUserId(), sdk.getUserId());
        assertEquals(account, LocalDataStore.getInstance().queryUser(sdk.getUserId()).getCellIphone());

        Reply<Object> renamed = new Reply<>();
        user().updateUserName("Ada", renamed);
        renamed.ok();
        assertEquals("Ada", LocalDataStore.getInstance().queryUser(sdk.getUserId()).getUserName());

        Reply<Object> changed = new Reply<>();
        user().updateUserPassword("abc123", "xyz789", changed);
        changed.ok();

        Reply<Object> out = new Reply<>();
        user().logout(out);
        out.ok();
        // The token may be cleared after the logout callback, hence the poll.
        assertTrue("token kept", idleUntil(() -> sdk.getUserToken().isEmpty(), 5000));

        // After the change, the old password fails with the same code as a wrong password in the
        // next test, and the new one logs in and returns the new name.
        assertEquals("10112", login(account, "abc123").error());
        assertEquals("Ada", login(account, "xyz789").ok().getUserName());
    }

    @Test
    public void wrongCodeOrPasswordIsRefused() {
        String account = newAccount();
        Reply<Object> asked = new Reply<>();
        user().getAccountCheckCode(account, CheckType.CHECK_REGISTER, asked);
        asked.ok();
        String code = hosts.cloud.getVerificationCode(account);
        // Picks a six-digit code that surely differs from the issued one: 000000 unless that is
        // the issued code, then 111111.
        String wrong = code.equals("000000") ? "111111" : "000000";
        Reply<UserModel> refused = new Reply<>();
        user().register(account, "abc123", wrong, "86", refused);
        assertEquals("10111", refused.error());

        register(account, "abc123");
        assertEquals("10112", login(account, "abc124").error());
    }

    @Test
    public void unknownTokenTellsTheUserOverdueListeners() {
        final int[] overdue = {0};
        OnUserStatusListener listener = new OnUserStatusListener() {
            @Override
            public void onUserDiffLogin() {
            }

            @Override
            public void onUserOverdue() {
                overdue[0]++;
            }

            @Override
            public void onUserInfoChanged() {
            }

            @Override
            public void onUserNotice(MessageNotice notice) {
            }
        };
        String account = newAccount();
        register(account, "abc123");
        login(account, "abc123").ok();
        SmartSdk sdk = SmartSdk.getInstance();
        // A token the cloud never issued makes the next authenticated call fail.
        sdk.setUserToken("0123456789abcdef0123456789abcdef");
        user().registerUserStatusListener(listener);
        try {
            Reply<Object> renamed = new Reply<>();
            user().updateUserName("Bob", renamed);
            assertEquals("10100", renamed.error());
            // One failed call gives exactly one overdue notice.
            assertEquals(1, overdue[0]);
            assertTrue("token kept", idleUntil(() -> sdk.getUserToken().isEmpty(), 5000));
        } finally {
            // The SDK is shared by all tests, so the listener is removed even when an assertion
            // fails.
            user().unRegisterUserStatusListener(listener);
        }
    }
}
