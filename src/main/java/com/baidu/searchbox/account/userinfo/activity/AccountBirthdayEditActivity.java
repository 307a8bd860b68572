/*
 * Shows the age and star sign for a birthday and lets a logged-in user save a new one. onCreate
 * reads the birthday from the intent, or falls back to today minus 18 years. It splits that date
 * into the year, month and day fields, which calculateAge and getHoroscope turn into the text
 * handed to the UI thread. Those fields are the shared state: listeners built with this activity
 * reach them, and saveBirthday validates them, checks login and sends a "yyyy-MM-dd" string
 * through AccountUserInfoManager.modifyUserInfo.
 */
package com.baidu.searchbox.account.userinfo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountBaseActivity;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.ext.widget.dialog.BoxAlertDialog;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.account.userinfo.AccountUserInfoManager;
import com.baidu.searchbox.account.userinfo.profile.UserDetail;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.util.DateUtil;
import com.baidu.searchbox.util.Utility;

import java.util.Calendar;
import java.util.Date;

/**
 * 用户的年龄，星座编辑主页面。
 *
 */
public class AccountBirthdayEditActivity extends BoxAccountBaseActivity {

    /**
     * Package-private, like the date fields and the dialog, so other classes in this package can
     * reach them through the activity instance passed to them.
     */
    TextView horoscopeText;
    TextView ageText;
    private Button editButton;

    /**
     * Birthday being edited. The month is 1-based (January is 1), unlike Calendar.MONTH, and
     * saveBirthday formats these three values exactly as they stand.
     */
    int year, month, day;
    BoxAlertDialog dialog = null;
    private BoxAccountManager mAccountManager;
    /**
     * Must be true for saveBirthday to validate and send anything; while it is false, saving just
     * closes the page.
     */
    boolean edited;
    /**
     * Birthday from the launching intent in "yyyy-MM-dd" form; null or empty means none is set.
     */
    private String birthdayTime;
    private BdActionBar mActionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_birthday_layout);
        init();
        initActionBar();
        // Runs after initActionBar, so this title replaces the one initActionBar sets.
        setActionBarTitle(R.string.user_info_age_and_horoscope_title);
        mAccountManager = AccountManager2.getBoxAccountManager(AppRuntime.getAppContext());

        birthdayTime = getIntent().getStringExtra("extra_birthday_time_key");
        Date date;
        // A given birthday is parsed with the same pattern that saveBirthday writes; with none,
        // today is the starting point.
        if (!TextUtils.isEmpty(birthdayTime)) {
            date = DateUtil.parseDate(birthdayTime, "yyyy-MM-dd");
        } else {
            date = DateUtil.now();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        year = cal.get(Calendar.YEAR);
        // Only the fallback date is moved back 18 years; the year > 18 guard keeps the result at 1
        // or above.
        if (TextUtils.isEmpty(birthdayTime)) {
            //没有设置生日的，默认取18年前
            if (year > 18) {
                year = year - 18;
            }
        }

        // Calendar.MONTH counts from 0, so add 1 to match the 1-based month that getHoroscope,
        // calculateAge and the saved string use.
        month = cal.get(Calendar.MONTH) + 1;
        day = cal.get(Calendar.DAY_OF_MONTH);

        updateBirthdayDisplay(year, month, day);

        StatisticsHelper.onEvent(getApplicationContext(), "018308");
    }

    private void init() {
        ageText = (TextView) findViewById(R.id.age_txt);
        horoscopeText = (TextView) findViewById(R.id.horoscope_txt);
        editButton = (Button) findViewById(R.id.edit_birthday_btn);
        // Built once and kept in the field. Its positive button gets a BirthdayDialogListener
        // bound to this activity, while the negative button has no listener.
        dialog = (BoxAlertDialog) new BoxAlertDialog.Builder(this).setTitle(R.string.card_remind_setting_time_setting).
                setCancelable(true).
                setNegativeButton(R.string.dialog_nagtive_button_text, null).
                setPositiveButton(R.string.card_remind_dialog_ok, new BirthdayDialogListener(this)).
                create();
        editButton.setOnClickListener(new BirthdayEditClickListener(this));
    }

    private void initActionBar() {
        mActionBar = getBdActionBar();
        if (mActionBar != null) {
            setActionBarTitle(R.string.account_user_signature_title);
            mActionBar.setRightTxtZone1Visibility(View.VISIBLE);
            mActionBar.setRightTxtZone1Text(R.string.save);
            // Save in the action bar goes to a BirthdayEditSaveClickListener that is given this
            // activity.
            mActionBar.setRightTxtZone1OnClickListener(new BirthdayEditSaveClickListener(this));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected RelativeLayout getRootView() {
        return (RelativeLayout) findViewById(R.id.root_view);
    }

    /**
     * 调整显示的样式
     * @param age 年龄
     * @param horoscope 星座
     */
    final void updateAgeAndHoroscope(final String age, final String horoscope) {
        // Callable from any thread, because the text update is wrapped in a runnable and handed to
        // Utility.runOnUiThread.
        Utility.runOnUiThread(new BirthdayEditUiRunnable(this, age, horoscope));
    }

    /**
     * 根据月份和月中日期的不同得到不同的星座名字
     * @param month 月份
     * @param day 月份中日期
     * @return 星座名字
     */
    public String getHoroscope(int month, int day) {
        // Each edge day is the first day of its month that belongs to the next sign. Trace: month
        // 12, day 22 is not below edge 22, so the index is 12 % 12 = 0 and the result wraps to the
        // first sign, while month 12, day 21 stays on index 11. The month must be 1 to 12, or the
        // array lookups go out of range.
        String[] constellationArr = {
                "魔羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
                "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
        int[] constellationEdgeDay = {21, 20, 21, 21, 22, 22, 23, 24, 24, 24, 23, 22};
        // 日期未到该月的分界日时为本月对应星座，否则为下一个星座 例如 1月20日 为魔羯座 1月21日起 是水瓶座
        return ((day < constellationEdgeDay[month - 1]) ? constellationArr[month - 1] :
                constellationArr[month % constellationArr.length]);
    }

    /**
     * 计算年龄
     * @param birthdayYear 生日的年份
     * @param birthdayMonth 生日的月份
     * @param birthdayDay 生日的日份
     * @return 年龄
     */
    public int calculateAge(int birthdayYear, int birthdayMonth, int birthdayDay) {
        // Subtracts the years, then takes one off if this year's birthday has not yet come.
        // Example: with today on month 5 day 10, a birthday on month 5 day 12, thirty years back,
        // gives 30 - 1 = 29, while month 5 day 10 gives 30. A birthday later than today would come
        // out negative and is reported as 0.
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(System.currentTimeMillis());

        int currentYear = current.get(Calendar.YEAR);
        int currentMonth = current.get(Calendar.MONTH) + 1;
        int currentDay = current.get(Calendar.DAY_OF_MONTH);

        int age = currentYear - birthdayYear;
        // 当前月份小于生日月份，年龄减1
        if (currentMonth < birthdayMonth) {
            --age;
        } else if (currentMonth == birthdayMonth && currentDay < birthdayDay) {
            // 当月份相等时，但当前日小于生日日期，减1,否则相等不减。
            --age;
        }
        if (age < 0) {
            return 0;
        }
        return age;
    }

    /**
     * 根据生日调整显示界面
     * @param year 生日的年
     * @param month 生日的月
     * @param day 生日的日
     */
    private void updateBirthdayDisplay(int year, int month, int day) {
        int age = calculateAge(year, month, day);
        String  horoscope = getHoroscope(month, day);
        updateAgeAndHoroscope(String.valueOf(age), horoscope);
    }

    /**
     * 保存生日
     */
    final void saveBirthday() {
        // Checks run in this order: an unedited page closes at once, a future date keeps the page
        // open with a toast, and a logged-out user gets a toast and the page closes.
        if (!edited) {
            finish();
        } else {
            if (isBirthdayInFuture()) {
                Toast.makeText(getApplicationContext(),
                        R.string.user_info_save_invalid_day,
                        Toast.LENGTH_SHORT).show();
                return;
            }
            if (!mAccountManager.isLogin()) {
                // 未登录，结束
                Toast.makeText(getApplicationContext(),
                        R.string.user_info_save_no_login,
                        Toast.LENGTH_SHORT).show();
                finish();
                return;
            }
            showLoadingView(R.string.user_info_save_birthday_loading_text);
            UserDetail profile = new UserDetail();
            // Pads month and day to two digits, so month 3 and day 7 become "-03-07", matching the
            // pattern that onCreate parses.
            final String birthday = year + "-" + String.format("%02d", month) + "-" + String.format("%02d", day);
            profile.setBirthday(birthday);
            // The session uid goes to the callback together with this activity; the leading 1 is
            // passed to modifyUserInfo as is.
            final String uid = mAccountManager.getSession("BoxAccount_uid");
            AccountUserInfoManager.modifyUserInfo(1,
                    profile, new BirthdayEditSaveCallback(this, uid), true);
        }
    }

    @Override
    protected void onActionBarBackPressed() {
        super.onActionBarBackPressed();
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 判断生日的时间大于当前时间
     * @return 是或否
     */
    private boolean isBirthdayInFuture() {
        // Compares year, then month, then day against today, deciding at the first part that
        // differs. A birthday equal to today counts as not in the future, so it can be saved.
        Calendar current = Calendar.getInstance();
        Date now = DateUtil.now();
        current.setTime(now);

        int currentYear = current.get(Calendar.YEAR);
        int currentMonth = current.get(Calendar.MONTH) + 1;
        int currentDay = current.get(Calendar.DAY_OF_MONTH);
        if (currentYear > year) {
            return false;
        } else if (currentYear < year) {
            // 当前年比生日年小,返回true
            return true;
        } else {
            if (currentMonth > month) {
                return false;
            } else if(currentMonth < month){
                // 当前年与生日年相等时，当前月比生日月小,返回true
                return true;
            } else {
                // 年月都相等时，当前日比生日日小返回true, 否则返回false
                return currentDay < day;
            }
        }
    }
}
