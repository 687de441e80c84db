/*
 * Binder callback for ISACallback that turns the access-token reply into a single
 * Translator.onAccessTokenReceived call. On success it stores the reply Bundle in
 * AIDLService.mBundle and passes the token, a fixed client id and the API server URL, with a null
 * error. On failure it passes three nulls and a message built from the error fields. The other
 * callbacks only log.
 */
package com.sec.voiceservice.translatelib;

import android.os.Bundle;
import android.util.Log;

import com.msc.sa.aidl.ISACallback;
import com.sec.translator.Translator;

public class SACallback extends ISACallback.Stub {
	private AIDLService service = null;

	public SACallback(AIDLService service) {
		this.service = service;
	}

	public void onReceiveAccessToken(int requestId, boolean isSuccess,
			Bundle bundle) {
		Log.w("TransLib", "onReceiveAccessToken");
		Object resultMessage = null;
		String errorCode = null;
		String accessToken = null;
		String errorMessage = null;
		StringBuilder builder;
		String clientId;
		String apiServerUrl;
		if (isSuccess) {
			resultMessage = (new StringBuilder("requestID: "))
					.append(requestId).append(", isSuccess: ").append(isSuccess)
					.toString();
			// The whole Bundle is stored on the service, replacing any earlier one.
			this.service.mBundle = bundle;
			accessToken = this.service.mBundle.getString("access_token");
			clientId = "YOUR_CLIENT_ID";
			apiServerUrl = this.service.mBundle.getString("api_server_url");
			// cc is only logged, not passed on.
			String countryCode = this.service.mBundle.getString("cc");
			Log.w("TransLib", "apiServerUrl: " + apiServerUrl);
			Log.w("TransLib", "country3name: " + countryCode);
		} else {
			// Both error keys are read with getString, so a missing key shows up as "null" in the
			// message.
			errorCode = bundle.getString("error_code");
			String errorDescription = bundle.getString("error_message");
			clientId = null;
			apiServerUrl = null;
			builder = new StringBuilder(
					"requestID: ").append(requestId)
					.append(", isSuccess: ").append(isSuccess)
					.append(", error_code: ").append(errorCode).append(", error_message: ")
					.append(errorDescription);
			// If error_code is absent, each equals call below throws NullPointerException.
			errorMessage = builder.toString();
			// SAC_0204: the account needs further user action; add the required steps
			if ((bundle.getString("error_code").equals("SAC_0204"))
					&& (bundle.containsKey("tnc_acceptance_required"))) {
				// Each flag present adds its label and boolean in a fixed order: Tnc, name, email,
				// then mandatory input. SAC_0204 with only the email key appends ",
				// Email_Validation: " and its value.
				String tncMessage = String.valueOf(errorMessage) + ", Tnc_Acceptance: "
						+ bundle.getBoolean("tnc_acceptance_required");
				errorMessage = tncMessage;
			}
			if ((bundle.getString("error_code").equals("SAC_0204"))
					&& (bundle.containsKey("name_verification_required"))) {
				String nameMessage = String.valueOf(errorMessage) + ", Name_Vertification: "
						+ bundle.getBoolean("name_verification_required");
				errorMessage = nameMessage;
			}
			if ((bundle.getString("error_code").equals("SAC_0204"))
					&& (bundle.containsKey("email_validation_required"))) {
				String emailMessage = String.valueOf(errorMessage) + ", Email_Validation: "
						+ bundle.getBoolean("email_validation_required");
				errorMessage = emailMessage;
			}
			if ((bundle.getString("error_code").equals("SAC_0204"))
					&& (bundle.containsKey("mandatory_input_required"))) {
				String mandatoryMessage = String.valueOf(errorMessage) + ", Mandatory_input: "
						+ bundle.getBoolean("mandatory_input_required");
				errorMessage = mandatoryMessage;
			}
			// On failure, the log and the callback receive the same text.
			resultMessage = errorMessage;
		}
		Log.w("TransLib", "onReceiveAccessToken result: " + (String) resultMessage);
		// This runs on a binder thread. accessToken and errorMessage are never both set; both are
		// null only when a success Bundle lacks access_token.
		Translator.onAccessTokenReceived(accessToken,  clientId,  apiServerUrl, errorMessage);
	}

	public void onReceiveAuthCode(int requestId, boolean isSuccess,
			Bundle bundle) {
		// Only logs; no result is forwarded, the same as the remaining callbacks.
		Log.w("TransLib", "onReceiveAuthCode!!");
	}

	public void onReceiveChecklistValidation(int requestId, boolean isSuccess,
			Bundle bundle) {
		Log.w("TransLib", "onReceiveChecklistValidation!!");
	}

	public void onReceiveDisclaimerAgreement(int requestId, boolean isSuccess,
			Bundle bundle) {
		Log.w("TransLib", "onReceiveDisclaimerAgreement!!");
	}

	public void onReceivePasswordConfirmation(int requestId, boolean isSuccess,
			Bundle bundle) {
		Log.w("TransLib", "onReceivePasswordConfirmation!!");
	}

	public void onReceiveSCloudAccessToken(int requestId, boolean isSuccess,
			Bundle bundle) {
		Log.w("TransLib", "onReceiveSCloudAccessToken!!");
	}

}
