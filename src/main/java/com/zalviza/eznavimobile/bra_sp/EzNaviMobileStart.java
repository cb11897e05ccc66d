/*
 * Launch activity for this regional data build. It sets region settings and preferences, then
 * configures the shared app object with expansion-file, key, purchase and salt details and records
 * the version code. It then starts a download, starts a licence check, or goes straight on. A
 * confirmed licence arrives through OnOK, which also calls StartNext, so the paths that go on end
 * on the splash activity.
 */
package com.zalviza.eznavimobile.bra_sp;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import com.zalviza.eznavimobile.ExpansionFileMng;
import com.zalviza.eznavimobile.EzNaviApplication;
import com.zalviza.eznavimobile.NaviPreference;
import com.zalviza.eznavimobile.R;
import com.zalviza.eznavimobile.XAPKFileInfo;
import com.zalviza.eznavimobile.bra.splash;
import com.zalviza.eznavimobile.default_define;

public class EzNaviMobileStart extends com.zalviza.eznavimobile.EzNaviMobileStart {

    /**
     * Single expansion-file descriptor, used both to configure the app and to test whether the
     * files are already on the device.
     */
    private static final XAPKFileInfo[] xAPKS = {
            new XAPKFileInfo(true,  11,  446273536L),
    };

    private final static String m_Purchase = "e2meblackboxbrasp001";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // m_define and the preferences are prepared before super.onCreate, so anything the base
        // onCreate reads from them is already in place.
        m_define = new default_define(default_define.NATIONAL.BRA);
        m_define.DataFolderName = "BRA_SP";
        m_define.stringid_product_name = R.string.versioninfo_data_product_Autoguia_SP;

        NaviPreference.newPref(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_splash);
        findViewById(R.id.img_other).setVisibility(View.VISIBLE);

        m_app.InitLangList1();

        m_app.SetExpansionFilesInfo(xAPKS);
        m_app.SetPublicKey(EzgoDownloaderService.BASE64_PUBLIC_KEY());
        m_app.SetPurchase(m_Purchase);
        m_app.SetSALT(EzgoDownloaderService.SALT());

        // If the package lookup fails the exception is only printed, so the stored version code is
        // left unset and startup continues.
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            EzNaviApplication.SetVersionCode(pi.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        boolean isDeliverd = ExpansionFileMng.expansionFilesDelivered(this, xAPKS);
        if (isDeliverd) {
            if ( EzNaviApplication.SKIPLICENSING() ) {
                StartNext();
            }
            else {
                startCheckLicencing(true);
            }
        } else {
            startDownloadData();
        }
    }

    @Override
    protected void OnOK() {
        super.OnOK();
        StartNext();
    }

    /**
     * Finishing right after starting the splash activity removes this screen from the back stack,
     * so Back does not return here.
     */
    void StartNext() {
        startActivity(new Intent(this, splash.class));
        finish();
    }

    @Override
    protected int startDownloadServiceIfRequired(PendingIntent pendingIntent) throws PackageManager.NameNotFoundException {
        return 0;
    }

}
