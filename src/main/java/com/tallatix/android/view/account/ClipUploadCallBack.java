/*
 * Handles the result of a photo upload started from ClipActivity and always closes the progress
 * dialog first. On a FileUploadBean with code 100 it posts the new user image and
 * event_reset_user_info_data over EventBus. It then finishes ClipActivity with RESULT_OK,
 * returning the uploaded path in the "path" extra.
 */
package com.tallatix.android.view.account;

import android.app.Activity;
import android.content.Intent;

import com.tallatix.android.common.util.AppUtils2;
import com.tallatix.android.model.CallBackInterface;
import com.tallatix.android.model.json.EventMessage;
import com.tallatix.android.model.json.FileUploadBean;
import com.tallatix.android.view.dialog.ProgressDialog;
import org.greenrobot.eventbus.EventBus;

/**
 * 上传照片回调
 */
class ClipUploadCallBack implements CallBackInterface
{
	final ClipActivity activity;
	final ProgressDialog dialog;
	/**
	 * Local path of the uploaded file, handed back to whoever started ClipActivity.
	 */
	final String path;

	ClipUploadCallBack(ClipActivity activity, ProgressDialog dialog, String path)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.path = path;
	}

	@Override
	public Object callBack(Object t)
	{
		dialog.dismiss();
		// Any other result, including null, counts as a failed upload.
		if (!(t instanceof FileUploadBean))
		{
			AppUtils2.showToast("上传失败，请重试", false);
			return null;
		} else
		{
			FileUploadBean classBean = (FileUploadBean) t;
			if (classBean != null)
			{
				// The server message is shown for every decoded response, success or not; a code
				// other than 100 leaves the activity open.
				AppUtils2.showToast(classBean.getMessage(), false);
				if (classBean.getCode() == 100)
				{
					if (classBean.getData() != null)
					{
						EventMessage message = new EventMessage(16385, classBean.getData().getUserImage());
						EventBus.getDefault().post(message);
					}
					try
					{
						EventBus.getDefault().post("event_reset_user_info_data");
					} catch (NullPointerException e)
					{
						e.printStackTrace();
					}
					Intent intent = new Intent();
					intent.putExtra("path", path);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
			} else
			{
				AppUtils2.showToast("上传失败，请重试", false);
			}
		}
		return null;
	}
}
