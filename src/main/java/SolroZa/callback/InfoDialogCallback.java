package SolroZa.callback;

/**
 * What InfoViewPanel reports of its buttons.
 */
public interface InfoDialogCallback {
    void onNextClicked(int page, boolean isLastPage);

    /** Install on the last page, or Skip on a normal page: the panel is removed after it. */
    void dismiss();

    /** Cancel on a required-check page: the panel stays. */
    void onCancel();
}
