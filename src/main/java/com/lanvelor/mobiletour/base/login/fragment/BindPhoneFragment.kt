/*
 * Binds a phone number to an account after a third-party sign-in, collecting area code, phone
 * number and verification code and passing them to BindPhonePresenter. The chosen area code comes
 * back from PhoneAreaCodeActivity through a result launcher registered in onAttach. Every edit of
 * the phone field runs checkPhoneNum, which keeps realPhoneNum and isRightPhoneNum current for the
 * two button handlers that read them. Arguments read in onViewCreated supply the sign-in context
 * that loginByPhone forwards. The public startCountDown and finishWithBindResult drive the resend
 * countdown and close the host with a success result.
 */
package com.lanvelor.mobiletour.base.login.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.databinding.DataBindingUtil
import com.lanvelor.mobiletour.base.R
import com.lanvelor.mobiletour.base.app.LvmmBaseFragment
import com.lanvelor.mobiletour.base.databinding.FragmentBindPhoneBinding
import com.lanvelor.mobiletour.base.foundation.bean.LoginTransferCode
import com.lanvelor.mobiletour.base.foundation.bean.PhoneAreaCodeBean
import com.lanvelor.mobiletour.base.login.activity.PhoneAreaCodeActivity
import app.util.feedback.ToastHelper
import k.f.a.a.i.format.PhoneNumberTextWatcher
import k.f.a.a.i.login.BindPhonePresenter

class BindPhoneFragment: LvmmBaseFragment() {

    lateinit var binding: FragmentBindPhoneBinding

    //倒计时
    private var timer: CountDownTimer? = null

    //页面参数
    var isRightPhoneNum = false
    /**
     * Selects the validation rule in checkPhoneNum; it starts true to match the default areaCode
     * "86".
     */
    var isChinaMainland = true
    private lateinit var activityResultLauncher: ActivityResultLauncher<Intent>
    var areaCode: String = "86"

    /**
     * Phone number with every space removed, the form sent to the presenter; only checkPhoneNum
     * assigns it.
     */
    private var realPhoneNum = ""
    private var sourceCode: String? = null
    private var registry: String? = null
    private var sourceType: String? = null
    private var token: String? = null
    private var twoChannelEnglishName: String? = null
    /**
     * Built lazily, so context is read at first use rather than at construction, when the fragment
     * is not yet attached and context is still null.
     */
    private val presenter: BindPhonePresenter by lazy { BindPhonePresenter(context, this) }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registering in onAttach satisfies the requirement that registerForActivityResult runs
        // before the fragment is created.
        activityResultLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ){ result ->
            if (result.resultCode == LoginTransferCode.SELECT_PHONE_AREA_CODE_SUCCESS) {
                result.data?.let { resultData ->
                    resultData.getSerializableExtra("PHONE_AREA_CODE_DATA")?.let {
                        val bean = it as PhoneAreaCodeBean
                        binding.tvAreaCode.text = "+${bean.phoneCode}"
                        // For example, phoneCode "852" shows "+852" and switches validation to the
                        // non-mainland rule.
                        isChinaMainland = bean.phoneCode == "86"
                        areaCode = bean.phoneCode
                        // Re-validates the digits already typed, because the same text can pass or
                        // fail depending on the region.
                        checkPhoneNum(binding.etPhoneNum)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must be assigned before onViewCreated, whose listeners and argument parsing all go
        // through binding.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_bind_phone, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks, which would otherwise keep writing to the button after the fragment
        // is destroyed.
        timer?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
        // Runs after onCreateView has set binding, since the greeting label is written here.
        parseArguments()
    }


    private fun bindListeners() {
        // 返回按钮监听器
        binding.ibBack.setOnClickListener {
            hostActivity?.finish()
        }
        // 电话文本编辑监听器
        binding.etPhoneNum.addTextChangedListener(PhoneNumberTextWatcher(binding.etPhoneNum))
        // Registered after the formatting watcher, so it sees the text with the spaces that
        // watcher inserts, which checkPhoneNum strips again.
        binding.etPhoneNum.addTextChangedListener(object:  TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                updateTextSize(binding.etPhoneNum, editable)
                // 检查电话号码的合法性
                checkPhoneNum(binding.etPhoneNum)
                // 显示或隐藏清除按钮
                binding.ibClear.visibility = if (realPhoneNum.isBlank()) View.GONE else View.VISIBLE
            }
        })

        // 验证码文本编辑监听器
        binding.etCode.addTextChangedListener(object:  TextWatcher{
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                updateTextSize(binding.etCode, editable)
            }
        })

        // 电话区号按钮监听器
        binding.tvAreaCode.setOnClickListener {
            val intent = Intent(context, PhoneAreaCodeActivity::class.java)
            activityResultLauncher.launch(intent)
        }

        // 绑定按钮监听器
        binding.btnBind.setOnClickListener {
            // 提交验证码
            if (isRightPhoneNum) {
                submitVerifyCode()
            } else {
                // 显示提示消息：请填写正确的手机号
                ToastHelper.showFailToast(context, "请填写正确的手机号")
            }
        }

        // 清除按钮监听器
        binding.ibClear.setOnClickListener {
            // 清空电话文本
            binding.etPhoneNum.setText("")
        }

        // 获取验证码按钮监听器
        binding.btnGetCode.setOnClickListener {
            // Relies on isRightPhoneNum having been refreshed by the last edit or area code
            // selection.
            if (isRightPhoneNum) {
                // 发送验证码
                presenter.sendVerificationCode(areaCode, realPhoneNum,false)
            }else{
                // 显示提示消息：请填写正确的手机号
                ToastHelper.showFailToast(context, "请填写正确的手机号")
            }
        }
    }

    /**
     * 检查电话号码的合法性
     */
    private fun checkPhoneNum(editText: EditText) {
        //EditText 获取输入的文本
        val stringPhoneNum = editText.text.toString()
        //去除首尾空白
        val trimmedPhoneNum = stringPhoneNum.trim()
        // Mainland example: "123 4567 8901" trims and loses its spaces to "12345678901", whose
        // length is 11, so it is valid; any other length fails.
        if (isChinaMainland) {
            /** 检验电话号码是否符合国内手机号，去除空格后长度为11*/
            this.realPhoneNum = trimmedPhoneNum.replace(" ","")
            //是否为正确的电话号码
            this.isRightPhoneNum = this.realPhoneNum.isNotEmpty() && this.realPhoneNum.length == 11
        } else {
            // Other regions accept any non-blank text, sent without the spaces PhoneNumberTextWatcher inserts.
            this.realPhoneNum = trimmedPhoneNum.replace(" ", "")
            // Tested on the trimmed text, so spaces alone fail, just as they leave realPhoneNum
            // empty.
            this.isRightPhoneNum = trimmedPhoneNum.isNotBlank()
        }
    }

    /**
     * 开始倒计时
     */
    fun startCountDown() {
        //获取按钮变为灰色不可点
        binding.btnGetCode.isEnabled = false
        // Counts 60 seconds in 1 second ticks; millisUntilFinished / 1000 truncates, so 59400 ms
        // shows "重新发送 59".
        timer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                //不可点击时按钮显示时间倒计时
                // 更新验证码按钮的文本
                binding.btnGetCode.text = ("重新发送 " + (millisUntilFinished / 1000))
            }

            // Re-enables the button so another code can be requested once the minute has passed.
            override fun onFinish() {
                //结束按钮显示文字
                binding.btnGetCode.isEnabled = true
                binding.btnGetCode.text = "重新发送"
            }
        }
        timer?.start()
    }

    /**
     * 停止倒计时，设置返回结果并关闭页面
     */
    fun finishWithBindResult() {
        // Cancelled first so no tick updates the button while the host is closing.
        timer?.cancel()
        hostActivity.setResult(LoginTransferCode.LOGIN_SUCCESS)
        hostActivity.finish()
    }

    /**
     * 提交验证码
     */
    private fun submitVerifyCode() {
        // 获取输入的验证码
        val code = binding.etCode.text.toString()
        // 检查验证码的格式
        if (code.isNotBlank() && code.length >= 6) {
            // 调用登录方法
            presenter.loginByPhone(areaCode, realPhoneNum, code, registry, sourceCode, sourceType, token, twoChannelEnglishName)
        }else{
            // 显示提示消息：请输入验证码
            ToastHelper.showSuccessToast(context, "请输入验证码")
        }
    }


    /**
     * 根据输入内容更新文本大小
     * @param editText 要更新的文本视图
     * @param editable 编辑框的文本
     */
    private fun updateTextSize(editText: EditText, editable: Editable?) {
        // A null editable leaves the size as it is; otherwise text gets 18f and an empty field
        // gets 14f.
        if (editable != null){
            if (editable.isNotEmpty()) {
                editText.textSize = 18f
            } else {
                editText.textSize = 14f
            }
        }
    }

    /**
     * 解析页面参数
     */
    private fun parseArguments() {
        val bundle = arguments
        if (bundle != null) {
            // Each getString yields null when its key is absent, and that null reaches
            // loginByPhone unchanged.
            sourceCode =bundle.getString("su")
            registry =  bundle.getString("registryEntry")
            sourceType = bundle.getString("source_type")
            //绑定手机号的Token
            token = bundle.getString("bindphone_token")
            //从第三方登录跳转过来的
            val bindType: Int = bundle.getInt("bind_type")
            // getInt gives 0 for a missing "bind_type", so neither branch runs,
            // twoChannelEnglishName stays null and tvName keeps its layout text.
            if (bindType == 1) {
                //微信
                binding.tvName.text = "您好,微信用户"
                // Sent to loginByPhone as the last argument, naming the sign-in channel.
                twoChannelEnglishName = "shanxi_jin_one_tour_wechat"
            } else if (bindType == 2) {
                //QQ
                binding.tvName.text = "您好,QQ用户"
                twoChannelEnglishName = "shanxi_jin_one_tour_QQ"
            }
        }
    }

}
