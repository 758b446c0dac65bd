package com.prirara.ymlive.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import androidx.appcompat.widget.AppCompatButton
import com.prirara.networklibrary.builder.RegisterByPhoneParamBuilder
import com.prirara.uilibrary.view.ToastUtils
import com.prirara.ymlive.R
import com.prirara.ymlive.RegisterParams
import com.prirara.ymlive.activity.MagicRegisterInfoActivity

/**
 * 注册资料第一步：昵称、性别、邀请码（生日在第二步，头像在第三步）
 */
class MagicRegisterStepOneFragment : BaseFragment(), View.OnClickListener {

    private val registerParams: RegisterParams?
        get() = (activity as MagicRegisterInfoActivity).getRegisterParams()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_register_step1, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<AppCompatButton>(R.id.btn_next_step).setOnClickListener(this)
        registerParams?.nikename?.let { view.findViewById<EditText>(R.id.et_nickname).setText(it) }
        registerParams?.inviteCode?.let { view.findViewById<EditText>(R.id.et_invite_code).setText(it) }
        when (registerParams?.sex) {
            RegisterByPhoneParamBuilder.Gender.MAN -> view.findViewById<RadioGroup>(R.id.rg_gender).check(R.id.rb_male)
            RegisterByPhoneParamBuilder.Gender.WOMAN -> view.findViewById<RadioGroup>(R.id.rg_gender).check(R.id.rb_female)
            else -> Unit
        }
    }

    override fun onClick(view: View?) {
        if (view == requireView().findViewById<AppCompatButton>(R.id.btn_next_step)) {
            val nickname = requireView().findViewById<EditText>(R.id.et_nickname).text.toString().trim()
            if (nickname.isEmpty()) {
                ToastUtils.showToast(mApplicationContext, "请输入昵称")
                return
            }
            val gender = when (requireView().findViewById<RadioGroup>(R.id.rg_gender).checkedRadioButtonId) {
                R.id.rb_male -> RegisterByPhoneParamBuilder.Gender.MAN
                R.id.rb_female -> RegisterByPhoneParamBuilder.Gender.WOMAN
                else -> null
            }
            if (gender == null) {
                ToastUtils.showToast(mApplicationContext, "请选择性别")
                return
            }
            val inviteCode = requireView().findViewById<EditText>(R.id.et_invite_code).text.toString().trim()
            registerParams?.nikename = nickname
            registerParams?.sex = gender
            registerParams?.inviteCode = if (inviteCode.isEmpty()) null else inviteCode
            (activity as MagicRegisterInfoActivity).goToSecondPage()
        }
    }

    companion object {
        fun newInstance(): MagicRegisterStepOneFragment {
            return MagicRegisterStepOneFragment()
        }
    }
}
