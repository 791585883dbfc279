/*
 * Shows the about screen: contact entries, an introduction whose first four characters get their
 * own style, and a version label made of a fixed number plus an optional resource suffix. onCreate
 * inflates the layout before initView, which registers this activity as click listener on six
 * views and fills in the texts. onClick routes each tap by view id: phone and email go to
 * AppUtils2 helpers, and the two customer-service entries copy their shown text to the clipboard.
 * Rapid repeated taps on the version label or the logo open one of two debug screens, the version
 * path only when a boolean resource allows it.
 */
package com.tallatix.android.view.setting

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.tallatix.android.common.util.AppUtils2
import com.tallatix.android.view.BaseActivity
import com.tallatix.mitaoread.R

@Route(path = "/activity/app_about")
class AboutActivity : BaseActivity(), View.OnClickListener {

    /**logo快速点击*/
    private var logoLastClickTime: Long = 0

    /**logo快速点击次数*/
    private var logoClickCount: Int = 0

    /**版本号快速点击*/
    private var versionLastClickTime: Long = 0

    /**版本号快速点击次数*/
    private var versionClickCount: Int = 0

    /**快速点击间隔*/
    private val versionFastClickTime = 500
    /**简介内容*/
    private lateinit var introSpannable: SpannableString

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initView, because every findViewById there is followed by
        // !! and would throw on a missing view.
        setContentView(R.layout.about_activity)
        initView()
    }

    private fun initView() {
        //电话号码
        findViewById<TextView>(R.id.phoneNumber)!!.setOnClickListener(this)
        //邮箱
        findViewById<TextView>(R.id.email)!!.setOnClickListener(this)
        //微信
        findViewById<TextView>(R.id.customerServiceContentWX)!!.setOnClickListener(this)
        //qq
        findViewById<TextView>(R.id.customerServiceContentQQ)!!.setOnClickListener(this)
        //版本号
        findViewById<TextView>(R.id.appVersion)!!.setOnClickListener(this)
        //logo
        findViewById<ImageView>(R.id.appLogo)!!.setOnClickListener(this)

        //appIntroduce
        val content = getString(R.string.menu_subapp_about_detailed, getString(com.qq.e.R.string.app_name))
        introSpannable = SpannableString(content)
        // Styles characters 0 to 3 only, so the formatted introduction must be at least four
        // characters long or setSpan throws.
        introSpannable.setSpan(TextAppearanceSpan(this, R.style.contentStyle), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val appIntroduce = findViewById<TextView>(R.id.appIntroduce)!!
        appIntroduce.text = introSpannable

        // 版本号
        var versionNameAppend: String? = AppUtils2.getString(R.string.versionNameAppend)
        // A null suffix yields an empty string; otherwise a leading space separates it from the
        // version number.
        versionNameAppend = if (versionNameAppend != null) " $versionNameAppend" else ""

        val appVersion = findViewById<TextView>(R.id.appVersion)!!
        val versionName = "版本：5.75" + versionNameAppend
        appVersion.text = versionName
    }

    override fun onClick(view: View) {
        when (view.id) {
            //电话号码
            R.id.phoneNumber ->
                AppUtils2.dialPhone(this, getString(R.string.menu_about_phonenumber2))

            //邮箱
            R.id.email ->
                AppUtils2.sendEmail(this, getString(R.string.menu_about_emailadress2))

            //微信
            R.id.customerServiceContentWX ->
                AppUtils2.copyToClipboard(findViewById<TextView>(R.id.customerServiceContentWX)!!.text.toString())

            //qq
            R.id.customerServiceContentQQ ->
                AppUtils2.copyToClipboard(findViewById<TextView>(R.id.customerServiceContentQQ)!!.text.toString())
            //版本号
            R.id.appVersion -> {
                // When this resource is false, taps on the version are ignored and its counter and
                // timestamp stay untouched.
                if (this.resources.getBoolean(R.bool.isHTMLDebug)) {
                    val time = AppUtils2.getCurrentTimeMillis() - versionLastClickTime
                    // A tap counts as quick when it comes 0 to 499 ms after the previous one; a
                    // longer or negative gap resets the count. Example: taps at 0, 300 and 700 ms
                    // give counts 0, 1 and 2.
                    if (0L <= time && versionFastClickTime - 1 >= time) {
                        versionClickCount++
                    } else {
                        versionClickCount = 0
                    }
                    // The count reaches 2 on the third quick tap in a row, since the first tap of
                    // a series always leaves it at 0.
                    if (versionClickCount >= 2) {
                        startActivity(Intent(this, HTMLDebugActivity::class.java))
                        // Resetting means each later opening needs a fresh series of three quick
                        // taps.
                        versionClickCount = 0
                        Log.d("ss", "d")
                    }
                    // The stamp is taken after every tap, so each gap is measured from the
                    // previous tap, not from the first tap of the series.
                    versionLastClickTime = AppUtils2.getCurrentTimeMillis()
                }
            }
            //logo
            R.id.appLogo -> {
                // Same three-quick-taps rule as the version label, sharing its 500 ms threshold,
                // but with no resource check.
                val time = AppUtils2.getCurrentTimeMillis() - logoLastClickTime
                if (0L <= time && versionFastClickTime - 1 >= time) {
                    logoClickCount++
                } else {
                    logoClickCount = 0
                }
                if (logoClickCount >= 2) {
                    startActivity(Intent(this, WebworkDebugActivity::class.java))
                    logoClickCount = 0
                }
                logoLastClickTime = AppUtils2.getCurrentTimeMillis()
            }
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
