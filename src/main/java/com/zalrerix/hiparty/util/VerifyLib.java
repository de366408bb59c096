/*
 * Static validators for user input: regex and length tests for accounts, phones, card fields, SMS
 * codes, names and amounts. A password check runs several of these tests in sequence and returns a
 * message. Two gatekeepers read UserPrefs and either open CompleteDateActivity for a result or
 * show a UserPowerDialog that later starts the caller's Intent. The dialog path relies on one
 * static flag shared by every call in the process.
 */
package com.zalrerix.hiparty.util;

import android.content.Context;
import android.content.Intent;

import com.zalrerix.hiparty.base.BaseActivity;
import com.zalrerix.hiparty.entity.result.FreezeResult;
import com.zalrerix.hiparty.module.bar.UserPowerDialog;
import com.zalrerix.hiparty.module.sign.CompleteDateActivity;
import com.zalrerix.hiparty.service.localservice.UserPrefs;
import com.zalrerix.hiparty.module.main.MainFrameActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <b>类描述 ：</b>验证工具<br>
 */
public class VerifyLib {
	/**
	 * 校验账号(不含空白字符)
	 * @param account  账号
	 */
	public static boolean checkAccount(String account) {
		// The \S class excludes whitespace, and with ^ and + an empty account fails, as does any
		// account containing a space; account must be non-null.
		Pattern p = Pattern.compile("^[\\S]+$");
		Matcher m = p.matcher(account);

		return m.matches();
	}

	/**
	 * 校验手机号
	 * @param phoneNum  手机号
	 */
	public static boolean checkPhone(String phoneNum) {
		boolean flag = false;
		
		if(phoneNum == null || "".equals(phoneNum)){
			return flag;
		}
		
		// Exactly 11 digits with a leading 1, e.g. "13800138000" passes and "23800138000" fails.
		Pattern p = Pattern.compile("^([1])([0-9]{10})$");
		Matcher m = p.matcher(phoneNum);

		flag = m.matches();
		
		return flag;
	}
	
	/**
	 * 信用卡 card validate period
	 * @param period  有效期
	 */
	public static boolean checkPeriodValidity(String period) {
		if(period == null){
			return false;
		}
		// Only the shape is tested: exactly four ASCII digits, such as "1225".
		Pattern p = Pattern.compile("^([0-9]{4})$");
		Matcher m = p.matcher(period);

		return m.matches();
	}
	
	/**
	 * cvv 3-digit number 
	 * @param cvv 三位号码
	 */
	public static boolean checkCvv(String cvv) {
		boolean flag = false;
		
		if(cvv == null || "".equals(cvv)) {
			return flag;
		}
		
		Pattern p = Pattern.compile("^([0-9]{3})$");
		Matcher m = p.matcher(cvv);

		flag = m.matches();
		
		return flag;
	}
	/**
	 * sms code ,six digit number
	 * @param smsCode six digit number
	 */
	public static boolean checkSmsCode(String smsCode) {
		boolean flag = false;
		
		// The length test rejects codes shorter than six early; the regex still rejects longer
		// ones.
		if(smsCode == null || "".equals(smsCode)|| smsCode.length() < 6) {
			return flag;
		}
		
		Pattern p = Pattern.compile("^([0-9]{6})$");
		Matcher m = p.matcher(smsCode);

		flag = m.matches();
		
		return flag;
	}
	/**
	 * 判断长度是否小于等于16个字符，一个中文等于两个英文字符
	 */
	public static boolean isStringLengthLess16(String str) {
		int strCodeLength = 0; // 字符长度
		// 中文算两个长度，其他字符算一个长度
		if (!isNullOrEmpty(str)) {
			str = str.trim(); // 去掉两端空格再检查长度
			char[] item = str.toCharArray();
			for (int i = 0; i < item.length; i++) {
				// Each char is tested on its own; one in U+4E00 to U+9FA5 counts 2, so "ab中文"
				// totals 1+1+2+2 = 6.
				if (isChineseChar(String.valueOf(item[i]))) {
					strCodeLength += 2;
				} else {
					strCodeLength += 1; // 非中文长度
				}
			}
		}

		// A zero total covers null and blank input, so those fail too; eight Chinese characters
		// give 16 and pass, nine give 18 and fail.
		if (strCodeLength > 16 || strCodeLength == 0) {
			return false;
		} else {
			return true;
		}
	}
	
	/** 
	 * 判断字符串是否不含符号
	 *  
	 * @param str 
	 *            字符串 
	 * @return 不含符号返回true 
	 */  
	public static boolean isHaveSymbol(String str) {
		// The hyphen is escaped so it is a literal and not a range; a space is also in the class,
		// and any single match anywhere makes the method return false.
		String reg = "[" + " ~!@#$%^&\\-_`{}(),.;:'/?+*<>" + "]";
		
		Pattern pattern = Pattern.compile(reg);
		Matcher matcher = pattern.matcher(str);
		if (matcher.find()) {
			return false;
		}
		return true;
	}
	

		
	/** 
	 * 判断字符是否是中文
	 *  
	 * @param str 
	 *            字符 
	 * @return 是否是中文 
	 */  
	public static boolean isChineseChar(String str) {  
		boolean temp = false;  
		// find() rather than matches(), so true if any character of the string lies in the range,
		// which is how whole passwords are tested below.
		Pattern p = Pattern.compile("[\u4e00-\u9fa5]");  
		Matcher m = p.matcher(str);  
		if (m.find()) {  
			temp = true;  
		}  
		return temp;  
	}  
	
	public static boolean getIsFreezeByResult(FreezeResult result){
		// Status 1 or 3 counts as frozen; result and its inner result must be non-null.
		if(result.result.freezeStatus == 1 || result.result.freezeStatus == 3){//已冻结
			return true;
		}else{
			return false;
		}
	}
	
	/*
	 * 校验密码：长度6-30位，不能含中文及编码大于255的字符，不能全为重复字符或连续数字。
	 */
	public static String checkPasswordLength6To12(String password){
		// A null return means every check passed; otherwise the caller gets a message to show.
		String info = null;
		if(isNullOrEmpty(password)){//为空
			info = "请输入密码";
		}else{
			// Trimming first means surrounding spaces do not count toward the 6 to 30 length.
			password = password.trim();

			if(!isNullOrEmpty(password)){
				if(isChineseChar(password)) {
					info = "密码不能有中文";
				} else if(password.length() < 6 || password.length() > 30) {
					info = "密码输入错误";
				}	
			}
			/*
			 * 密码简单 ：	检查重复字符或连续数字(如 111111、123456、654321)
			 */
			if (uniCode255(password)) {
				return "密码输入错误";
			}
			
			// Both branches set the same message, digit-led or not.
			if (equalStr(password)) {
				if(Character.isDigit(password.charAt(0))) {
					info = "密码过于简单,请重设";
				} else {
					info = "密码过于简单,请重设";
				}
			}
			
			// For example "123456" or "654321" reaches here and is rejected.
			if (isOrderNumeric(password)) {
				info = "密码过于简单,请重设";
			}
		}
		return info;
	}
	
	/** 
	 * 字符串是否为空 
	 *  
	 * @param value 
	 *            字符串 
	 * @return boolean 
	 */  
	public static boolean isNullOrEmpty(String value) {  
	    // Whitespace-only strings count as empty.
	    return value == null || value.trim().length() == 0;  
	}  
	
	/**
	 * 检查是否都是重复字符
	 */ 
	public static boolean equalStr(String numOrStr) { 
	     boolean f = true;      
	     // charAt(0) needs a non-empty string; a one-character string returns true.
	     char first = numOrStr.charAt(0);
	     for (int i = 0; i < numOrStr.length(); i++) {      
	         if (first != numOrStr.charAt(i)) {      
	             f = false;      
	             break;      
	         }      
	     }      
	     return f;      
	 }
	
	
	/** 
	 * 验证是否为连续数字 
	 *  
	 * @param numOrStr 
	 *            数字 
	 * @return 是否为连续数字 
	 */  
	public static boolean isOrderNumeric(String numOrStr) {  
		boolean f = true;      
		// Any non-digit ends the test with false via the else branch below.
		for (int i = 0; i < numOrStr.length(); i++) {      
			if (!Character.isDigit(numOrStr.charAt(i))) {      
				f = false;
				break;      
			}
		}
	   
		/* 全为数字时，判断是否是顺序或者逆序 */ 
		if(f) { 
			boolean up = false;
			for(int i = 0; i < numOrStr.length(); i++) {

				if (i > 0) {
					int temp1  = Integer.parseInt(numOrStr.charAt(i) + "");
					int temp2 =  Integer.parseInt(numOrStr.charAt(i - 1) + "");

					// The first pair fixes the direction: a drop sets up, and every later step
					// must then fall by one, else rise by one; "6543" passes, "1124" fails at its
					// first pair because 1 is not 2. Single-digit and empty strings return true.
					if (i == 1 && temp1 < temp2){
						up = true;
					}

					if(up){
						if (temp1 != temp2 - 1){
							return false;
						}
					} else {
						if (temp1 != temp2 + 1){
							return false;
						}
					}
				}	
			}
		} else {
			return false;
		}
		return f;
	} 
	
	/**  
	 * 判断是否有特殊字符
	 * @return 是否有特殊字符
	 */ 	
	public static boolean checkSpecialCase(String input) {
		boolean flag = false;
		
		if(input == null || "".equals(input)){
			return flag;
		}
		
		// Any one listed character anywhere yields true; null or empty input returns false.
		Pattern p = Pattern.compile("[`~!@#$%^&*()+=|{}':;',\"\\[\\].\\\\<>/\\-_?~]+");
		Matcher m = p.matcher(input);
		
		flag = m.find();
		
		return flag;
	}
	
	/**
	 * 检查名字长度是否至少2个字符
	 */
	public static boolean checkName(String input) {
		// Length is in chars, so two Chinese characters pass.
		if (input != null && input.length() >= 2) {
			return true;
		}
		return false;
	}
	
	/**
	 * 检查银行卡号
	 */
	public static boolean checkBankNum(String input) {
		// Only the length, 14 to 31, is tested; the characters are not.
		if (input != null && input.length() >= 14 
						&& input.length() <= 31) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * 检查有效期
	 */
	public static boolean checkValidDate(String input) {
		if (input != null && input.length() >= 4 
						&& input.length() <= 10) {
			return true;
		}
		return false;
	}
	
	/**
	 * 检查验证码
	 */
	public static boolean checkValidCode(String input) {
		if (input != null && input.length() >= 4 
						&& input.length() <= 10) {
			return true;
		}
		return false;
	}
	
	/**
	 * 验证是否只含中文、字母、数字
	 */
	public static boolean anhaoFormat(String value){  
		// The whole string must match and + rejects an empty one; value must be non-null.
		String REGEXP_CHINESE_ALPHA_NUMERIC_MAX20 = "[a-zA-Z0-9\\u4e00-\\u9fa5]+";  
		return Pattern.matches(REGEXP_CHINESE_ALPHA_NUMERIC_MAX20, value);  
	}
	
	/**
	 * 验证金额
	 */
	public static boolean checkAmount(String amount) {
		boolean flag = false;
		
		if(amount == null || "".equals(amount)){
			return flag;
		}
		
		// Up to two decimals: "12.5" and "12.50" pass, "12.", ".5" and "12.505" fail.
		Pattern p = Pattern.compile("^[0-9]+(\\.[0-9]{1,2})?$");
		Matcher m = p.matcher(amount);

		flag = m.matches();
		
		return flag;
	}
	
	/**
	 * Static, so once a user confirms the dialog without ticking, later calls skip it for the life
	 * of the process.
	 */
	private static boolean	isShowDialog	= false;
	/**
	 * 验证资料是否完善
	 */
	public static boolean isCompleteData(Context context) {
		// The cast requires context to be a BaseActivity; the result returns to it under
		// MainFrameActivity.COMPLETE_DATA.
		UserPrefs prefs = UserPrefs.get(context);
		if (!prefs.getCompleteData()) {
			Intent intent = new Intent(context, CompleteDateActivity.class);
			((BaseActivity) context).startActivityForResult(intent, MainFrameActivity.COMPLETE_DATA);
			return false;
		}
		return true;
	}
	
	/**
	 * A false return from the dialog branch means the dialog itself starts intent after
	 * confirmation, so the caller must not start it too.
	 */
	public static boolean isCompleteDataAndPower(final Context context, final Intent intent) {
		final UserPrefs prefs = UserPrefs.get(context);
		if (!prefs.getCompleteData()) {
			Intent i = new Intent(context, CompleteDateActivity.class);
			((BaseActivity) context).startActivityForResult(i, MainFrameActivity.COMPLETE_DATA);
			return false;
		}
		else if (!prefs.getUserPower() && !isShowDialog) {
			UserPowerDialog dialog = new UserPowerDialog(context);
			dialog.setClickListener(new UserPowerDialog.ClickListener() {
				@Override
				public void sure(boolean isCheck) {
					// Ticking grants permission permanently through prefs; not ticking only
					// suppresses the dialog via the static flag, and in both cases the intent
					// starts.
					if (isCheck) {
						prefs.setUserPower(true);
						prefs.save();
					} else {
						isShowDialog = true;
					}
					context.startActivity(intent);
				}

				// Cancelling does nothing, so the intent is never started.
				@Override
				public void cancel() {

				}
			});
			dialog.show();
			return false;
		}
		return true;
	}
	/**
	 * @return true值过长
	 */
	public static boolean validateNicknameLength(String value) {
		// True means too long, measured by UnicodeUtil.getStringLength.
		return UnicodeUtil.getStringLength(value) > 16;
	}
	
	/**
	 * 判断是否为10到50000之间的整数
	 */
	public static boolean isNumIn10To50000(String num) {
		try {
			// Null, non-numeric and out-of-int-range input all throw NumberFormatException here
			// and end as false.
			int intNum = Integer.parseInt(num);
			if (intNum >= 10 && intNum <= 50000) {
				return true;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 判断是否含有编码大于255的字符
	 *
	 * @return true 含有大于255的字符
	 * false 全部小于等于255
	 */

	public static boolean uniCode255(String str) {
		// Stepping by char index, a surrogate pair's first index yields a code point above 255, so
		// such strings return true.
		for(int i = 0; i < str.length(); i++){
			int codePoint = str.codePointAt(i);
			if (codePoint > 255){
				return true;
			}
		}
		return false;
	}
	
	
}
