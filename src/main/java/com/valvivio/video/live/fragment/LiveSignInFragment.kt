/*
 * Shows a full-width daily sign-in dialog with a four-column grid of sign entries, loads the
 * user's sign state, and lets the user sign in. onActivityCreated builds the grid and starts
 * loadSignInfo, whose result goes to applySignInfo to set the title and button from check_in and
 * to fill signEntities from the server list and weekly count. The sign button calls sign() until
 * the signed flag becomes true, and after that it only dismisses. sign() either switches the view
 * in place to a result panel showing the experience gained, or dismisses and opens an image dialog
 * with a tool name and image.
 */
package com.valvivio.video.live.fragment

import androidx.fragment.app.DialogFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapter.LiveSignAdapter
import app.api.ApiCallback
import app.api.LiveApiClient
import app.util.DialogHelper
import app.util.DisplayUtils
import com.prirara.ymlive.R
import com.valvivio.video.bean.live_new.LiveSignEntity
import com.valvivio.video.bean.live_new.LiveSignResultEntity
import com.valvivio.video.bean.live_new.SignInfoEntity
import com.valvivio.video.view.live.GradientColorTextView

class LiveSignInFragment : DialogFragment() {
    /**
     * Backing list shared with signAdapter; it is mutated and then announced with
     * notifyDataSetChanged.
     */
    private val signEntities = ArrayList<LiveSignEntity>()
    /**
     * Assigned in initViews before loadSignInfo runs, so applySignInfo can notify it.
     */
    private lateinit var signAdapter: LiveSignAdapter
    /**
     * True when the server reports check_in or after a type-1 sign result; it decides whether the
     * button signs or dismisses.
     */
    private var signed = false
    /**
     * The view exists by this point, so requireView() in initViews will not throw.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.activity_live_sign, container, false)
    }

    override fun onResume() {
        super.onResume()
        val dialog = dialog
        val window = dialog?.window
        // Height keeps a 375:425 ratio to the display width, so a 750-pixel width gives 850;
        // window!! throws if the fragment has no dialog.
        window!!.setLayout(DisplayUtils.getDisplayWidth(activity), DisplayUtils.getDisplayWidth(activity) * 425 / 375)
    }

    private fun initViews() {
        val rvSign = requireView().findViewById<RecyclerView>(R.id.rv_sign)
        val layoutManager = GridLayoutManager(activity, 4)
        rvSign.layoutManager = layoutManager
        signAdapter = LiveSignAdapter(activity, signEntities)
        rvSign.adapter = signAdapter
        loadSignInfo()
        val btnSign = requireView().findViewById<TextView>(R.id.btn_sign)
        btnSign.setOnClickListener {
            if (!signed) {
                sign()
            } else {
                dismiss()
            }
        }
    }

    /**
     * On failure nothing happens, and the grid stays empty with the layout's default texts.
     */
    private fun loadSignInfo() {
        LiveApiClient.getInstance(activity).getSignInfo(object : ApiCallback<SignInfoEntity>() {
            override fun onSuccess(entity: SignInfoEntity?) {
                entity?.let { applySignInfo(it) }
            }

            override fun onFailure(s: String?) {

            }
        })
    }

    private fun sign() {
        LiveApiClient.getInstance(activity).getLiveSignResult(object : ApiCallback<LiveSignResultEntity>() {
            override fun onSuccess(entity: LiveSignResultEntity?) {
                // Type 1 updates the dialog in place; any other type, or a null entity, takes the
                // else branch.
                if (entity != null && entity.type == 1) {
                    // Skips the UI update when the response arrives after the view is destroyed.
                    if (view == null) return
                    val viewBg = requireView().findViewById<View>(R.id.view_bg)
                    viewBg.visibility = View.VISIBLE
                    val llSignItem = requireView().findViewById<LinearLayout>(R.id.ll_signItem)
                    llSignItem.visibility = View.GONE
                    val llSignDetail = requireView().findViewById<LinearLayout>(R.id.ll_signDetail)
                    llSignDetail.visibility = View.VISIBLE
                    val tvExperience = requireView().findViewById<GradientColorTextView>(R.id.tv_experience)
                    tvExperience.text = getString(R.string.sign_experience_add, entity.exp_num)
                    // Setting this makes the next button tap dismiss instead of signing again.
                    signed = true
                    val btnSign = requireView().findViewById<TextView>(R.id.btn_sign)
                    btnSign.text = getString(R.string.i_know)
                    val tvTitle = requireView().findViewById<TextView>(R.id.tv_title)
                    tvTitle.text = getString(R.string.month_sign, entity.month)
                } else {
                    // Tool name and image are null when the entity is null.
                    dismiss()
                    DialogHelper.showImageDialog(activity, entity?.tool_name, entity?.tool_img)
                }
            }

            override fun onError(s: String?) {
                super.onError(s)
            }

            override fun onFailure(s: String?) {

            }
        })
    }

    private fun applySignInfo(signInfoEntity: SignInfoEntity) {
        // Ignores results that arrive after the view is gone.
        if (view == null) return
        signed = signInfoEntity.user.check_in
        if (signInfoEntity.user.check_in) {
            val tvTitle = requireView().findViewById<TextView>(R.id.tv_title)
            tvTitle.text = getString(R.string.month_sign, signInfoEntity.user.month)
            val btnSign = requireView().findViewById<TextView>(R.id.btn_sign)
            btnSign.setBackgroundResource(R.drawable.btn_bg_sign_disable)
            val btnSignText = requireView().findViewById<TextView>(R.id.btn_sign)
            btnSignText.text = getString(R.string.signed_today)
        } else {
            val tvTitle = requireView().findViewById<TextView>(R.id.tv_title)
            tvTitle.text = getString(R.string.welcome_to_sign_in)
            val btnSign = requireView().findViewById<TextView>(R.id.btn_sign)
            btnSign.setBackgroundResource(R.drawable.btn_bg_sign_selector)
            val btnSignText = requireView().findViewById<TextView>(R.id.btn_sign)
            btnSignText.text = getString(R.string.sign_in)
        }
        // Local count that shadows the field and is reduced to 0..7: 14 gives 7, 9 gives 2, 3
        // stays 3, 0 stays 0.
        var signed = signInfoEntity.user.week
        if (signed >= 7 && signed % 7 == 0) {
            signed = 7
        } else if (signed > 7) {
            signed %= 7
        }
        for (i in signInfoEntity.string.indices) {
            // Each string is parsed as an Int, so a non-numeric entry throws; an entry is marked
            // done when its index is below the reduced count, so a count of 2 marks the first two.
            signEntities.add(LiveSignEntity(1, Integer.parseInt(signInfoEntity.string[i]), i < signed))
        }
        // Appends a trailing type-2 entry, which is marked only when the reduced count is 7.
        signEntities.add(LiveSignEntity(2, 0, signed > 6))
        signAdapter.notifyDataSetChanged()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
