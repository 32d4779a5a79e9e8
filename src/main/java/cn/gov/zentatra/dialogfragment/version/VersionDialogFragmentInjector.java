/*
 * Member-injection entry point for VersionDialogFragment; inject() in the Hilt base casts its
 * component to this type.
 */
package cn.gov.zentatra.dialogfragment.version;

public interface VersionDialogFragmentInjector {
    void inject(VersionDialogFragment versionDialogFragment);
}
