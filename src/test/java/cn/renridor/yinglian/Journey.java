package cn.renridor.yinglian;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import cn.renridor.yinglian.activity.MainActivity;
import cn.renridor.yinglian.domain.UserBean;
import cn.renridor.yinglian.network.GetParamsUtill;
import cn.renridor.yinglian.utils.MD5Util;
import cn.renridor.yinglian.utils.SharePrefUitl;

/** The steps that many jobs start with: an account on the server, and the app started by it. */
public final class Journey {

    private static int phones = 0;

    private Journey() {
    }

    /** A new phone number for each call, so tests don't share accounts on the server. */
    public static String newPhone() {
        return String.valueOf(13900000000L + (++phones) + 1000L * (System.nanoTime() % 100000));
    }

    /** An account that the server holds, with the password as the app sends it (hashed). */
    public static Store.User account(String phone, String password) {
        synchronized (Store.class) {
            Store.User u = new Store.User();
            u.uid = String.valueOf(Store.nextUid++);
            u.phone = phone;
            u.password = MD5Util.getMD5Str(password + "|" + GetParamsUtill.pwdKey);
            u.name = "用户" + phone.substring(7);
            u.created = Store.now();
            u.token = Store.newToken();
            Store.users.put(u.uid, u);
            return u;
        }
    }

    /** The app as a user who logged in before left it: started from the launcher, it opens the home screen. */
    public static MainActivity home(Store.User u) throws Exception {
        SharePrefUitl prefs = SharePrefUitl.getInstance(RuntimeEnvironment.getApplication());
        prefs.setIsFirstFalse();
        UserBean user = new UserBean();
        user.setUid(u.uid);
        user.setToken(u.token);
        user.setUserName(u.name);
        prefs.saveUserTolocal(user);
        Intent next = StartTest.launch();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}
