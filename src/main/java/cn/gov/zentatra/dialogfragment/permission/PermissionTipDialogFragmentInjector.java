/*
 * Injection entry point that the permission base class casts its component to inside inject().
 */
package cn.gov.zentatra.dialogfragment.permission;

public interface PermissionTipDialogFragmentInjector {
  void inject(PermissionTipDialogFragment fragment);
}
