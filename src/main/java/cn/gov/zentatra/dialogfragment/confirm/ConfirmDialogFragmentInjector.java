/*
 * Declares the injection hook that HiltBaseDialogFragment calls once, passing itself cast to
 * ConfirmDialogFragment.
 */
package cn.gov.zentatra.dialogfragment.confirm;

public interface ConfirmDialogFragmentInjector {
	void inject(ConfirmDialogFragment fragment);
}
