/*
 * Injection entry point that the download dialog's base class casts its component to inside
 * inject().
 */
package cn.gov.zentatra.dialogfragment.downloadapk;

public interface DownloadApkDialogFragmentInjector {
    void inject(DownloadApkDialogFragment fragment);
}
