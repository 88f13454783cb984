/*
 * Builds a bottom sheet dialog that shows one manager's avatar, name, optional description and
 * contact actions. Everything is configured once in init from the given Manager. The phone and
 * email rows are each hidden when their value is null, and tapping one hands the value to Executor
 * and then dismisses the sheet. The container around both rows is hidden when the manager is
 * removed or has neither contact.
 */
package io.channel.plugin.android.feature.chat.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.dordavel.channel.plugin.android.databinding.ChDialogBottomSheetManagerProfileBinding
import com.dordavel.channel.plugin.android.util.Executor
import com.dordavel.channel.plugin.android.util.FormatUtils
import com.dordavel.channel.plugin.android.view.dialog.bottom_sheet.BaseBottomSheetDialog

import io.channel.plugin.android.model.api.Manager

internal class ManagerProfileBottomSheet(
    context: Context,
    manager: Manager
): BaseBottomSheetDialog(context) {
    /**
     * Inflated without a parent view and attached through addContentView in init.
     */
    private val binding = ChDialogBottomSheetManagerProfileBinding.inflate(
        LayoutInflater.from(context)
    )

    init {
        addContentView(binding.root)
        binding.apply {
            chAvatarManagerProfileBottomSheet.set(manager)
            chTextManagerProfileBottomSheetName.text = manager.name

            chTextManagerProfileBottomSheetDescription.apply {
                // Compared with true, so a null flag hides the description just like false does.
                if (manager.showDescriptionToFront == true) {
                    visibility = View.VISIBLE
                    text = manager.description
                } else {
                    visibility = View.GONE
                }
            }

            // phone
            chButtonManagerProfileBottomSheetPhone.apply {
                // Copied to a local so the null check smart-casts it for formatMobileNumber.
                val mobileNumber = manager.mobileNumber
                if (mobileNumber == null) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        Executor.openCall(context, manager.mobileNumber)
                        dismiss()
                    }
                    chTextManagerProfileBottomSheetPhone.text = FormatUtils.formatMobileNumber(mobileNumber)
                }
            }

            // email
            chButtonManagerProfileBottomSheetEmail.apply {
                if (manager.email == null) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                    setOnClickListener {
                        Executor.openEmail(context, manager.email)
                        dismiss()
                    }
                    chTextManagerProfileBottomSheetEmail.text = manager.email
                }
            }

            // call/email button container
            chLayoutManagerProfileBottomSheetButton.apply {
                // A removed manager hides the actions even when a phone or email is set. For
                // example, a removed manager with only an email shows no buttons.
                if (manager.isRemoved || (manager.mobileNumber == null && manager.email == null)) {
                    visibility = View.GONE
                } else {
                    visibility = View.VISIBLE
                }
            }

            // close
            chButtonManagerProfileBottomSheetClose.setOnClickListener {
                dismiss()
            }
        }
    }
}
