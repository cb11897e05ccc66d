/*
 * Forwards license-check results to a BaseActivity as handler messages, and does nothing when no
 * activity is set or the activity is finishing. Allowed and denied results both send message 101.
 * A denial also sends message 3 carrying whether the policy reason is 291, and an application
 * error sends 102 with its error code.
 */
package com.zalviza.eznavimobile;

import com.zalviza.google.licensing.LicenseCheckerCallback;

class MyLicenseCheckerCallback implements LicenseCheckerCallback {
	BaseActivity mActivity = null;
	public MyLicenseCheckerCallback(BaseActivity activity)
    {
    	this.mActivity = activity;
    }
	public void allow(int policyReason) {
		if(mActivity==null) return;
		if(mActivity.isFinishing())
		{
			return;
		}
        // 허용한다.
		{            
			mActivity.SendHandleEmptyMessage(101);                
        }
    }

    public void dontAllow(int policyReason) {
    	if(mActivity==null) return;
		if(mActivity.isFinishing())
		{
			return;
		}
        // 적용되지 않았다. 사용자와 커뮤니케이션을 하자.
        mActivity.SendHandleEmptyMessage(101);                
        boolean found = policyReason == 291;
        mActivity.SendHandleMessage(3, found);
    }

    public void applicationError(int errorCode) {
    	if(mActivity==null) return;
		if(mActivity.isFinishing())
		{
			return;
		}
        // 라이센스 결과는 invalid해서 라이센스 검증을 사용할수 없다.. 
        // 무엇인가 사용자들에게 보여줘야한다.
        mActivity.SendHandleMessage(102, errorCode);                                
    }            
}
