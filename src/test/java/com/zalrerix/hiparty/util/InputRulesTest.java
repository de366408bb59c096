/*
 * Checks the app's input validation and password handling. VerifyLib judges phone numbers, SMS
 * codes, nickname width and password strength. GetPassword's login and register forms are compared
 * against SHA-1 hashes computed here. A saved incomplete-profile flag sends the user to the
 * profile form.
 */
package com.zalrerix.hiparty.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalrerix.hiparty.App;
import com.zalrerix.hiparty.module.sign.CompleteDateActivity;
import com.zalrerix.hiparty.module.sign.FeedBackActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.util.cratepassword.GetPassword;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.security.MessageDigest;

/** Input rules (VerifyLib) and the password encoding (GetPassword). */
@RunWith(RobolectricTestRunner.class)
public class InputRulesTest {

    @Test
    public void phoneCodeNicknameAndPasswordRules() {
        // Only the two numbers on the next lines are rejected: one with a leading 2, and one a
        // digit short.
        assertTrue(VerifyLib.checkPhone("13800000001"));
        assertFalse(VerifyLib.checkPhone("23800000001"));
        assertFalse(VerifyLib.checkPhone("1380000000"));
        // Six digits pass, while a letter in the code fails.
        assertTrue(VerifyLib.checkSmsCode("123456"));
        assertFalse(VerifyLib.checkSmsCode("12345a"));
        assertFalse(VerifyLib.validateNicknameLength("\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597d"));
        assertTrue(VerifyLib.validateNicknameLength("\u4f60\u597d\u4f60\u597d\u4f60\u597d\u4f60\u597da"));
        // A null result means the password is accepted; every rejection returns a message string.
        assertNull(VerifyLib.checkPasswordLength6To12("abc12345"));
        // A single space gets the same message as no input, so blank input counts as empty.
        assertEquals("请输入密码", VerifyLib.checkPasswordLength6To12(" "));
        // Wide characters get the same message as a password that is too short.
        assertEquals("密码输入错误", VerifyLib.checkPasswordLength6To12("abc\u4f60\u597d12"));
        assertEquals("密码输入错误", VerifyLib.checkPasswordLength6To12("ab12"));
        // A single repeated character, an ascending run and a descending run each count as too
        // simple, while the non-run 135792 passes.
        assertEquals("密码过于简单,请重设", VerifyLib.checkPasswordLength6To12("aaaaaa"));
        assertEquals("密码过于简单,请重设", VerifyLib.checkPasswordLength6To12("123456"));
        assertEquals("密码过于简单,请重设", VerifyLib.checkPasswordLength6To12("987654"));
        assertNull(VerifyLib.checkPasswordLength6To12("135792"));
    }

    @Test
    public void passwordsAreHashedWithTheSaltAndWrappedForRegistering() throws Exception {
        String salt = "s4lt";
        // The login form is SHA-1 of the hex SHA-1 of the password with the salt appended, so it
        // changes with every salt.
        assertEquals(sha1(sha1("abc12345") + salt), GetPassword.loginPassword("abc12345", salt));
        String wrapped = GetPassword.registerPassword("abc12345", salt);
        // Decoding the register form with the same salt gives back the unsalted hash, and the next
        // line shows the wrapping itself depends on the salt.
        assertEquals(sha1("abc12345"), GetPassword.decode("KEY_FACTOR_PLACEHOLDER", wrapped, salt));
        assertNotEquals(wrapped, GetPassword.registerPassword("abc12345", "other"));
    }

    @Test
    public void incompleteProfileOpensTheProfileForm() {
        UserPrefs prefs = UserPrefs.get(App.getInstance());
        prefs.setCompleteData(false);
        // Saving writes the flag so that isCompleteData reads the stored value rather than an
        // unsaved one.
        prefs.save();
        FeedBackActivity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        assertFalse(VerifyLib.isCompleteData(activity));
        // An incomplete profile makes isCompleteData start the profile form for a result.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CompleteDateActivity.class.getName(), started.getComponent().getClassName());
        prefs.setCompleteData(true);
        prefs.save();
        assertTrue(VerifyLib.isCompleteData(activity));
    }

    private static String sha1(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
        // The signum 1 keeps the digest positive, and %040x pads to 40 hex digits so leading zero
        // bytes are kept.
        return String.format("%040x", new BigInteger(1, digest));
    }
}
