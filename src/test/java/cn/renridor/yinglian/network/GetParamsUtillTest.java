/*
 * Checks the request string GetParamsUtill builds for a login call. The parameters come out sorted
 * by key. The password is replaced by the MD5 of itself joined to pwdKey with '|'. An
 * EncryptedValue is appended last: the MD5 of the sorted values, with vcode left out, joined to
 * ENCRYPT_KEY.
 */
package cn.renridor.yinglian.network;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import cn.renridor.yinglian.AppTestRunner;

/** The signature every request carries, which the server checks. */
@RunWith(AppTestRunner.class)
public class GetParamsUtillTest {

    /**
     * Returns the digest as 32 lowercase hex digits. The %032x padding restores the leading zeros
     * that BigInteger drops; a digest starting with byte 0x0a would otherwise print only 31
     * digits.
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void signsTheValuesInKeyOrderLeavingOutTheCodeAndSaltsThePassword() throws Exception {
        GetParamsUtill params = new GetParamsUtill("check_login");
        params.add("uid", "7");
        params.add("vcode", "[1,2]");
        params.add("Password", "秘密pw");
        params.add("msid", "101");
        params.getParams();
        String password = md5("秘密pw|" + GetParamsUtill.pwdKey);
        String sent = params.getApandParams();
        assertTrue(sent, sent.startsWith("check_login?Password=" + password + "&msid=101&uid=7&vcode=[1,2]&"));
        // The signed chain keeps the key order Password, msid, uid, leaves vcode out, separates
        // the values with '|' and ends with ENCRYPT_KEY.
        assertTrue(sent, sent.endsWith("&EncryptedValue=" + md5(password + "|101|7|" + GetParamsUtill.ENCRYPT_KEY)));
    }
}
