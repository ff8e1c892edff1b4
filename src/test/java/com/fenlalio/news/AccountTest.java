/*
 * Drives the app's account flows under Robolectric against the server from TestSupport: password,
 * overseas, WeChat and Weibo login, phone binding and change, native, web and older registration,
 * password reset, logout and account deletion. Each test opens real activities, types into their
 * fields, clicks their buttons and follows the intents they start. Screens started for a result
 * get that result back through receiveResult. Server effects are checked in server.store, local
 * effects in CNApplication.userModel and the caches. setUp clears the local user state first, so
 * every test starts logged out.
 */
package com.fenlalio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlalio.news.activity.CountryCodeActivity;
import com.fenlalio.news.activity.JobCheckActivity;
import com.fenlalio.news.activity.LoginAbroadActivity;
import com.fenlalio.news.activity.LoginActivity;
import com.fenlalio.news.activity.LoginVerifiedActivity;
import com.fenlalio.news.activity.LoginForgetPwdNewActivity;
import com.fenlalio.news.activity.LogoutActivity;
import com.fenlalio.news.activity.MainNewActivity;
import com.fenlalio.news.activity.UserCenter_SettingActivity;
import com.fenlalio.news.activity.UserRegisterAgreement;
import com.fenlalio.news.activity.UserRegisterFirstActivity;
import com.fenlalio.news.activity.UserRegisterSecondActivity;
import com.fenlalio.news.activity.UserRegisterSelectJobActivity;
import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.customwidget.QYNScrollDailog;
import com.fenlalio.news.localdata.CacheRememberNum;
import com.fenlalio.news.localdata.CacheSessionId;
import com.fenlalio.news.localdata.CacheTuijianChannel;
import com.fenlalio.news.localdata.CacheUser;
import com.fenlalio.news.login.RegistActivity;
import com.fenlalio.news.util.Player;
import com.fenlalio.news.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Its store holds the users, sessions and issued codes that the tests read and check.
	 */
	private StandInServer server;
	private Context context;

	/**
	 * Runs before each test and clears the logged-in user, the remembered account number and the
	 * pending WeChat login flag, so a test sees only a user it logs in itself.
	 */
	@Before
	public void setUp() {
		server = TestSupport.server();
		context = RuntimeEnvironment.getApplication();
		Common.clearUserData(context);
		CacheRememberNum.clear(context);
		WXEntryActivity.isoauth_login = false;
	}

	/**
	 * Replaces the field's whole text; the screen's text watchers see this as an edit, and that is
	 * what enables or disables its buttons.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Takes the activity through create, start and resume, so its views are laid out and ready for
	 * clicks.
	 */
	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen the activity started last, built from the intent it used. */
	private static <T extends Activity> T next(Activity from, Class<T> screen) {
		// The class check fails clearly if the screen started something else, and the same intent
		// is reused so its extras reach the new screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	/**
	 * Returns with the screen still open, because the login request runs in the background and
	 * callers wait for its outcome themselves.
	 */
	private LoginActivity passwordLogin(String account, String password) {
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.edit_phone, account);
		type(login, R.id.edit_pwd, password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** The app's message dialog (CKMsgDialog) once it shows. */
	private static Dialog messageDialog() {
		// The one-element array lets the lambda store what it finds; when several showing dialogs
		// have a message view, the last one in the list is kept.
		Dialog[] found = new Dialog[1];
		TestSupport.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing() && d.findViewById(R.id.dialog_msg) != null) {
					found[0] = d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	private static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString();
	}

	/** The code the stand-in server last issued to the number. */
	private String issuedCode(String mobile) {
		// The code is read from the server's codes table, so tests can type the right code without
		// knowing it in advance.
		return String.valueOf(server.store.find("codes", "mobile", mobile).get("code"));
	}

	/** The main screen on its user centre tab (as it reopens after a night-mode switch), with the player service it binds. */
	private MainNewActivity openUserCentre() {
		// The changedNightMode extra makes the main screen open on its user centre tab.
		return openMain(new Intent(context, MainNewActivity.class).putExtra("changedNightMode", true));
	}

	/** The main screen as the app's start opens it, with the player service it binds. */
	private MainNewActivity openMain(Intent intent) {
		// MainNewActivity binds the Player service; registering this service's binder for that
		// component lets the bind succeed under Robolectric.
		Player player = Robolectric.setupService(Player.class);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(context, Player.class), player.onBind(new Intent(context, Player.class)));
		return open(MainNewActivity.class, intent);
	}

	@Test
	public void registeredAccountLogsInAndUserCentreShowsName() {
		LoginActivity login = passwordLogin("13800000001", "pass123");
		TestSupport.waitFor(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("Pilot Li", CNApplication.userModel.getNickname());
		assertEquals("Pilot Li", CacheUser.getUser(context).getNickname());
		// The session id cached on the device must name a session on the server that belongs to
		// user 1.
		Map<String, Object> session = server.store.find("sessions", "sessionID", CacheSessionId.getData(context));
		assertEquals("1", String.valueOf(session.get("uid")));
		assertEquals("13800000001", CacheRememberNum.getData(context));
		// the user's channels replace the local ones before the news tabs are rebuilt
		TestSupport.waitFor(() -> CacheTuijianChannel.getTuijianList(context).toString().contains("Cargo"));

		// After login, the user centre must show the nickname from the cached user.
		MainNewActivity main = openUserCentre();
		TestSupport.waitFor(() -> TestSupport.texts(main.getWindow().getDecorView()).contains("Pilot Li"));
	}

	@Test
	public void wrongPasswordIsRefusedWithServerMessageAndThirdTimeOffersReset() {
		// Each wrong attempt shows the server's message as a toast and leaves the screen open with
		// no user.
		LoginActivity login = passwordLogin("pilot@example.com", "wrong");
		TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(CNApplication.userModel);
		assertFalse(login.isFinishing());
		login.findViewById(R.id.btn_login).performClick();
		// The second attempt is detected by the toast count, because its text is the same as the
		// first.
		TestSupport.waitFor(() -> ShadowToast.shownToastCount() == 2);
		// The third failure shows a dialog instead; confirming it opens RegistActivity with type
		// retrieve, which is the password reset.
		login.findViewById(R.id.btn_login).performClick();
		Dialog offer = messageDialog();
		assertTrue(message(offer).contains("找回密码"));
		offer.findViewById(R.id.dialog_confirm).performClick();
		Intent reset = shadowOf(login).getNextStartedActivity();
		assertEquals(RegistActivity.class.getName(), reset.getComponent().getClassName());
		assertEquals("retrieve", reset.getStringExtra("type"));
	}

	@Test
	public void unknownAccountIsOfferedRegistration() {
		// An account the server does not know gets a dialog, and confirming it opens the web
		// registration page.
		LoginActivity login = passwordLogin("13999999999", "pass123");
		messageDialog().findViewById(R.id.dialog_confirm).performClick();
		RegistActivity regist = next(login, RegistActivity.class);
		assertEquals(RegistActivity.REGIST_URL, shadowOf((android.webkit.WebView) regist.findViewById(R.id.wb_regist)).getLastLoadedUrl());
	}

	@Test
	public void emptyPhoneFieldIsRefused() {
		LoginActivity login = open(LoginActivity.class, null);
		type(login, R.id.edit_pwd, "pass123");
		// The button is disabled without an account, yet performClick still runs its listener,
		// which must refuse with a toast.
		assertFalse(login.findViewById(R.id.btn_login).isEnabled());
		// The session count taken before the click must be unchanged afterwards, so the refused
		// click created no login session.
		int sessions = server.store.list("sessions").size();
		login.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		TestSupport.waitFor(() -> true);
		assertEquals(sessions, server.store.list("sessions").size());
		assertNull(CNApplication.userModel);
	}

	@Test
	public void overseasLoginWithCountry() {
		LoginActivity login = open(LoginActivity.class, null);
		// The overseas screen is started for a result; the login screen finishes only when it is
		// handed RESULT_OK at the end.
		login.findViewById(R.id.btn_abroad).performClick();
		ShadowActivity.IntentForResult toAbroad = shadowOf(login).getNextStartedActivityForResult();
		LoginAbroadActivity abroad = open(LoginAbroadActivity.class, toAbroad.intent);
		assertEquals("中国+86", text(abroad, R.id.txt_countrycode));

		abroad.findViewById(R.id.select_region).performClick();
		ShadowActivity.IntentForResult toCountries = shadowOf(abroad).getNextStartedActivityForResult();
		CountryCodeActivity countries = open(CountryCodeActivity.class, toCountries.intent);
		ListView list = countries.findViewById(R.id.lv);
		// The country list holds 8 entries; a pinyin filter leaves one, and clicking it finishes
		// the picker with that country as its result.
		assertEquals(8, list.getAdapter().getCount());
		type(countries, R.id.edit, "xianggang");
		assertEquals(1, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		assertTrue(countries.isFinishing());
		// Handing the picker's result back updates the country and area code the screen shows.
		shadowOf(abroad).receiveResult(toCountries.intent, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
		assertEquals("中国香港+852", text(abroad, R.id.txt_countrycode));

		// a Hong Kong number is checked against that country's pattern
		type(abroad, R.id.edit_phone, "9123456");
		type(abroad, R.id.edit_pwd, "sea321");
		// The seven-digit number fails the chosen country's pattern, and the toast comes without a
		// request; the eight-digit number below passes.
		abroad.findViewById(R.id.btn_login).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// a wrong password shows the app config's message for the server's code
		type(abroad, R.id.edit_phone, "91234567");
		type(abroad, R.id.edit_pwd, "wrong");
		abroad.findViewById(R.id.btn_login).performClick();
		TestSupport.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(abroad.isFinishing());
		type(abroad, R.id.edit_pwd, "sea321");
		abroad.findViewById(R.id.btn_login).performClick();
		TestSupport.waitFor(abroad::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(abroad).getResultCode());
		assertEquals("Harbour Chan", CNApplication.userModel.getNickname());
		// The logged-in user keeps the area code of the country picked on this screen.
		assertEquals("852", CNApplication.userModel.getAreacode());
		// Handing RESULT_OK back to the login screen makes it finish as well.
		shadowOf(login).receiveResult(toAbroad.intent, Activity.RESULT_OK, null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void weChatSignInResultThroughWXEntryActivityLogsTheUserIn() {
		LoginActivity login = open(LoginActivity.class, null);
		// Clicking the WeChat button marks a WeChat login as pending before any response arrives.
		login.findViewById(R.id.btn_wx).performClick();
		assertTrue(WXEntryActivity.isoauth_login);
		// WeChat answers the authorization through the SDK's channel with a SendAuth response
		SendAuth.Resp resp = new SendAuth.Resp();
		// errCode 0 reports success; the code and the login state are what the entry activity
		// receives in the response.
		resp.errCode = 0;
		resp.code = "wx-code-2";
		resp.state = "login";
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = context.getPackageName();
		args.bundle = bundle;
		// send starts an activity in this app's package; the test takes that intent from the
		// application and opens WXEntryActivity with it.
		assertTrue(MMessageActV2.send(context, args));
		Intent fromWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		WXEntryActivity entry = open(WXEntryActivity.class, fromWeChat);

		// Both screens finish once the exchange has logged user 2 in.
		TestSupport.waitFor(() -> entry.isFinishing() && login.isFinishing());
		assertEquals("Crew Wang", CNApplication.userModel.getNickname());
		assertEquals("2", String.valueOf(server.store.find("sessions", "sessionID", CacheSessionId.getData(context)).get("uid")));
	}

	@Test
	public void sinaSignInOfANewAccountOpensPhoneBindingAndTheNextStartShowsTheAgreement() {
		LoginActivity login = open(LoginActivity.class, null);
		// The Weibo button logs in a new account that has no phone, then starts the phone binding
		// screen.
		login.findViewById(R.id.btn_sina).performClick();
		TestSupport.waitFor(login::isFinishing);
		assertEquals("Weibo Flyer", CNApplication.userModel.getNickname());
		assertEquals("", CNApplication.userModel.getMobile());
		assertEquals(LoginVerifiedActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// still without a phone, the user starts the app: the start check answers 3003012 and the agreement shows
		MainNewActivity main = openMain(new Intent(context, MainNewActivity.class));
		// An array slot again lets the wait loop keep the agreement dialog it finds.
		QYNScrollDailog[] agreement = new QYNScrollDailog[1];
		TestSupport.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof QYNScrollDailog && d.isShowing()) {
					agreement[0] = (QYNScrollDailog) d;
				}
			}
			return agreement[0] != null;
		});
		// The dialog shows the agreement text stored on the server; the button labels are compared
		// exactly as TestSupport.texts returns them.
		assertEquals(server.store.get("agreement"), message(agreement[0]));
		assertEquals("不同意\n", TestSupport.texts(agreement[0].findViewById(R.id.dialog_cancel)));
		assertEquals("同意\n", TestSupport.texts(agreement[0].findViewById(R.id.dialog_confirm)));
		// Agreeing sends the user on to phone binding.
		agreement[0].findViewById(R.id.dialog_confirm).performClick();
		assertEquals(LoginVerifiedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void accountWithoutPhoneBindsOne() {
		// This account has only an email and no phone, so a successful login leads on to the
		// binding screen.
		LoginActivity login = passwordLogin("mailonly@example.com", "sky789");
		TestSupport.waitFor(login::isFinishing);
		assertEquals("Mail Only", CNApplication.userModel.getNickname());
		LoginVerifiedActivity bind = next(login, LoginVerifiedActivity.class);
		// Binding starts with the default country and area code.
		assertEquals("中国+86", text(bind, R.id.txt_countrycode));

		// a number that already has an account is refused
		type(bind, R.id.edit_phone, "13800000002");
		// Asking for a code for a number that already has an account shows a dialog; cancelling it
		// leaves the form open.
		bind.findViewById(R.id.txt_getverified_code).performClick();
		Dialog registered = messageDialog();
		assertTrue(message(registered).contains("已注册"));
		registered.findViewById(R.id.dialog_cancel).performClick();

		type(bind, R.id.edit_phone, "13900000004");
		bind.findViewById(R.id.txt_getverified_code).performClick();
		TestSupport.waitFor(() -> server.store.find("codes", "mobile", "13900000004") != null);
		// A code that is sure to be wrong: if the server issued 000000 the test types 111111,
		// otherwise 000000, so the submit is refused.
		type(bind, R.id.edit_verification_code, "000000".equals(issuedCode("13900000004")) ? "111111" : "000000");
		bind.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitFor(() -> ShadowToast.showedToast("验证码错误"));
		assertFalse(bind.isFinishing());

		// The issued code binds the number on both the user model and the server's user 4.
		type(bind, R.id.edit_verification_code, issuedCode("13900000004"));
		bind.findViewById(R.id.btn_submit).performClick();
		TestSupport.waitFor(bind::isFinishing);
		assertEquals("13900000004", CNApplication.userModel.getMobile());
		assertEquals("13900000004", server.store.find("users", "id", "4").get("mobile"));
	}

	@Test
	public void loggingOutFromSettingsClearsTheUser() {
		// Starts with user 1 logged in, without going through the login screen.
		TestSupport.login("1");
		UserCenter_SettingActivity settings = open(UserCenter_SettingActivity.class, null);
		settings.findViewById(R.id.btn).performClick();
		// Confirming the dialog finishes settings and clears the user, the session id (null and
		// empty are both accepted) and the cached user.
		messageDialog().findViewById(R.id.dialog_confirm).performClick();
		assertTrue(settings.isFinishing());
		assertNull(CNApplication.userModel);
		assertEquals("", CacheSessionId.getData(context) == null ? "" : CacheSessionId.getData(context));
		assertNull(CacheUser.getUser(context));
	}
	@Test
	public void nativeRegistrationWithIssuedCodeThenPicksAJob() {
		UserRegisterFirstActivity first = open(UserRegisterFirstActivity.class, null);
		type(first, R.id.edit_phonenum, "13900000009");
		first.findViewById(R.id.btn_next).performClick();
		// The second screen starts only after the server has answered, so the test waits before it
		// takes the intent.
		TestSupport.waitFor(() -> shadowOf(first).peekNextStartedActivity() != null);
		UserRegisterSecondActivity second = next(first, UserRegisterSecondActivity.class);
		assertTrue(text(second, R.id.txt_phonenum).contains("+86 13900000009"));
		// the agreement unticked while both fields are filled, then ticked again: the button is ready
		second.findViewById(R.id.imgswicth).performClick();
		type(second, R.id.edit_yzm, issuedCode("13900000009"));
		type(second, R.id.edit_password, "abc123");
		assertFalse(second.findViewById(R.id.btn_next).isEnabled());
		second.findViewById(R.id.imgswicth).performClick();
		assertTrue(second.findViewById(R.id.btn_next).isEnabled());
		second.findViewById(R.id.btn_next).performClick();
		TestSupport.waitFor(second::isFinishing);
		assertEquals("13900000009", CNApplication.userModel.getMobile());
		// The server holds the password as Common.getEncryptedPWD produces it, never as typed.
		assertEquals(Common.getEncryptedPWD("abc123"), server.store.find("users", "mobile", "13900000009").get("password"));
		// After registration the job picker opens with 8 jobs.
		UserRegisterSelectJobActivity jobs = next(second, UserRegisterSelectJobActivity.class);
		assertEquals(8, ((android.widget.GridView) jobs.findViewById(R.id.gridviewJob)).getAdapter().getCount());

		// the same number can't be registered twice
		UserRegisterFirstActivity again = open(UserRegisterFirstActivity.class, null);
		// The same number on a fresh first screen is refused with an already-registered dialog.
		type(again, R.id.edit_phonenum, "13900000009");
		again.findViewById(R.id.btn_next).performClick();
		assertTrue(message(messageDialog()).contains("已注册"));
	}

	@Test
	public void verifyingAPhoneChangesTheUsersNumber() {
		TestSupport.login("2");
		// type 1 together with phoneNum makes this screen change the logged-in user's number.
		Intent intent = new Intent(context, LoginForgetPwdNewActivity.class).putExtra("type", 1).putExtra("phoneNum", "13800000002");
		LoginForgetPwdNewActivity verify = open(LoginForgetPwdNewActivity.class, intent);
		// a number another account holds is refused
		type(verify, R.id.edit_phone, "13800000001");
		verify.findViewById(R.id.btn_getyzm).performClick();
		TestSupport.waitFor(() -> server.store.find("codes", "mobile", "13800000001") != null);
		type(verify, R.id.edit_yzm, issuedCode("13800000001"));
		// A number that another account holds gets its code, but the submit is refused and user
		// 2's number on the server stays the same.
		verify.findViewById(R.id.btn_next).performClick();
		TestSupport.waitFor(() -> ShadowToast.showedToast("该手机号已注册，请直接登录"));
		assertFalse(verify.isFinishing());
		assertEquals("13800000002", server.store.find("users", "id", "2").get("mobile"));

		type(verify, R.id.edit_phone, "13700000002");
		verify.findViewById(R.id.btn_getyzm).performClick();
		TestSupport.waitFor(() -> server.store.find("codes", "mobile", "13700000002") != null);
		type(verify, R.id.edit_yzm, issuedCode("13700000002"));
		verify.findViewById(R.id.btn_next).performClick();
		TestSupport.waitFor(verify::isFinishing);
		// Success returns the new number in the result intent and stores it in the cached user and
		// on the server.
		assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
		assertEquals("13700000002", shadowOf(verify).getResultIntent().getStringExtra("phoneNum"));
		assertEquals("13700000002", CacheUser.getUser(context).getMobile());
		assertEquals("13700000002", server.store.find("users", "id", "2").get("mobile"));
		// Puts user 2's original number back in the store, so later uses of this account find it
		// unchanged.
		server.store.find("users", "id", "2").put("mobile", "13800000002");
	}

	@Test
	public void deletingTheAccountFromSettingsLogsOut() {
		TestSupport.login("3");
		UserCenter_SettingActivity settings = open(UserCenter_SettingActivity.class, null);
		// Deleting the account goes through LogoutActivity, which is started for a result.
		settings.findViewById(R.id.lin_logout).performClick();
		ShadowActivity.IntentForResult toLogout = shadowOf(settings).getNextStartedActivityForResult();
		LogoutActivity logout = open(LogoutActivity.class, toLogout.intent);
		android.webkit.WebView page = logout.findViewById(R.id.wb_regist);
		assertEquals(LogoutActivity.LOGOUT_URL, shadowOf(page).getLastLoadedUrl());
		// The deletion page comes from the test server's base address.
		assertTrue(LogoutActivity.LOGOUT_URL.startsWith(server.base()));
		// what the page does: it is handed the login, deletes the account and tells the app
		shadowOf(page).getWebViewClient().onPageStarted(page, LogoutActivity.LOGOUT_URL, null);
		assertEquals("jwt-user-3", logout.getLoginInfo());
		assertEquals("Harbour Chan", logout.getUserNickname());
		// onSuccess is what the page calls after deleting the account; its result makes settings
		// finish and clears the user.
		logout.onSuccess();
		assertTrue(logout.isFinishing());
		shadowOf(settings).receiveResult(toLogout.intent, shadowOf(logout).getResultCode(), null);
		assertTrue(settings.isFinishing());
		assertNull(CNApplication.userModel);
	}

	@Test
	public void registerButtonLoadsTheServersPageWhichClosesOnSuccessAndAgreementPagesLoad() throws Exception {
		LoginActivity login = open(LoginActivity.class, null);
		login.findViewById(R.id.top_right_btn).performClick();
		RegistActivity regist = next(login, RegistActivity.class);
		String url = shadowOf((android.webkit.WebView) regist.findViewById(R.id.wb_regist)).getLastLoadedUrl();
		assertEquals(RegistActivity.REGIST_URL, url);
		assertTrue(url.startsWith(server.base() + "/m/register.html"));
		// the page the WebView gets: a form that posts to the register route, then tells the app
		String page = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(page.contains("'/m/register'") && page.contains("Android.onSuccess()"));
		regist.onSuccess();
		assertTrue(regist.isFinishing());

		UserRegisterAgreement agreement = open(UserRegisterAgreement.class, null);
		// The isPrivacy extra switches the same screen from the agreement page to the privacy
		// page.
		UserRegisterAgreement privacy = open(UserRegisterAgreement.class, new Intent(context, UserRegisterAgreement.class).putExtra("isPrivacy", true));
		assertTrue(lastUrl(agreement).endsWith("/m/agreement.html"));
		assertTrue(lastUrl(privacy).endsWith("/m/conceal.html"));
	}

	@Test
	public void olderRegisterAndResetScreensMakeAnAccountThatLogsIn() {
		// Older screens: a code step, then the password twice, a name and a job, which together
		// create an account.
		LoginRegistActivity first = open(LoginRegistActivity.class, null);
		type(first, R.id.edit_phone, "13900000011");
		first.findViewById(R.id.btn_getyzm).performClick();
		TestSupport.waitFor(() -> server.store.find("codes", "mobile", "13900000011") != null);
		type(first, R.id.edit_yzm, issuedCode("13900000011"));
		first.findViewById(R.id.btn_next).performClick();
		TestSupport.waitFor(first::isFinishing);
		LoginRegistSecondActicity second = next(first, LoginRegistSecondActicity.class);
		type(second, R.id.edit_pwd1, "old123");
		type(second, R.id.edit_pwd2, "old123");
		type(second, R.id.edit_name, "Old Timer");
		second.findViewById(R.id.txt_job).performClick();
		ShadowActivity.IntentForResult toJobs = shadowOf(second).getNextStartedActivityForResult();
		JobCheckActivity jobs = open(JobCheckActivity.class, toJobs.intent);
		ListView groups = jobs.findViewById(R.id.lv);
		// The job groups load from the server, so the list has no rows until this wait ends.
		TestSupport.waitFor(() -> groups.getChildCount() > 0);
		// Clicking the first group shows its jobs; clicking the first child of its lin layout
		// picks one and sets the picker result that is handed back below.
		groups.getChildAt(0).performClick();
		((android.view.ViewGroup) groups.getChildAt(0).findViewById(R.id.lin)).getChildAt(0).performClick();
		shadowOf(second).receiveResult(toJobs.intent, shadowOf(jobs).getResultCode(), shadowOf(jobs).getResultIntent());
		second.findViewById(R.id.btn).performClick();
		TestSupport.waitFor(second::isFinishing);
		assertEquals("Old Timer", CNApplication.userModel.getNickname());

		// the older reset screens give it a new password
		LoginForgetPwdActivity forget = open(LoginForgetPwdActivity.class, null);
		// The older reset screens ask for a code for the same number, then for the new password
		// twice.
		type(forget, R.id.edit_phone, "13900000011");
		forget.findViewById(R.id.btn_getyzm).performClick();
		TestSupport.waitFor(() -> server.store.find("codes", "mobile", "13900000011") != null);
		type(forget, R.id.edit_yzm, issuedCode("13900000011"));
		forget.findViewById(R.id.btn_next).performClick();
		TestSupport.waitFor(forget::isFinishing);
		LoginForgetPwdSecondActivity reset = next(forget, LoginForgetPwdSecondActivity.class);
		type(reset, R.id.edit_pwd1, "new456");
		type(reset, R.id.edit_pwd2, "new456");
		reset.findViewById(R.id.btn).performClick();
		TestSupport.waitFor(reset::isFinishing);

		// Clearing the user data logs out, so the following login proves that the new password
		// works.
		Common.clearUserData(context);
		LoginActivity login = passwordLogin("13900000011", "new456");
		TestSupport.waitFor(login::isFinishing);
		assertEquals("Old Timer", CNApplication.userModel.getNickname());
	}

	@Test
	public void resetScreensCountdownsStopWhenTheScreenIsLeft() {
		Intent intent = new Intent(context, LoginForgetPwdNewActivity.class).putExtra("type", 0).putExtra("phoneNum", "13800000002");
		// Both reset screens are checked in the same way.
		for (ActivityController<?> screen : java.util.Arrays.asList(Robolectric.buildActivity(LoginForgetPwdActivity.class).setup(),
				Robolectric.buildActivity(LoginForgetPwdNewActivity.class, intent).setup())) {
			TextView button = screen.get().findViewById(R.id.btn_getyzm);
			screen.get().findViewById(R.id.top_left_btn).performClick();
			screen.pause().stop().destroy();
			// Blanks the code button; a countdown still running would write its remaining seconds
			// back during the two-second idle of the main looper.
			button.setText("");
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			// The screen's class name is the assert message, so a failure shows which screen kept
			// counting.
			assertEquals(screen.get().getClass().getSimpleName(), "", button.getText().toString());
		}
	}

	/**
	 * The agreement screen shows its page in the wbvv WebView.
	 */
	private static String lastUrl(Activity a) {
		return shadowOf((android.webkit.WebView) a.findViewById(R.id.wbvv)).getLastLoadedUrl();
	}
}
