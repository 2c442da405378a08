package SolroZa.installer;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 키보드를 숨기는데 사용하는 유틸리티 클래스입니다.
 */
public class KeyboardUtil {

    /**
     * 키보드를 숨기는 메서드입니다.
     * @param pContext 컨텍스트
     * @param pEditText 키보드를 숨길 대상 EditText
     */
    public static void hideKeyboard(Context pContext, EditText pEditText){

        /**
         * 키보드를 제어하는 InputMethodManager 객체를 가져옴.
         * hideSoftInputFromWindow() 메서드 : 화면에서 소프트 키보드를 숨깁니다.
         * getWindowToken() : 뷰가 붙어 있는 윈도우의 토큰을 반환.
         */
        ((InputMethodManager) pContext.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(pEditText.getWindowToken(), 0);

    }
}
