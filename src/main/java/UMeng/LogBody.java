/*
 * Carries one logged event: page and button numbers joined as the event id, plus an optional
 * parameter string.
 */
package UMeng;

/**
 * 一次日志的基本操作抽象
 *
 *
 */
public class LogBody {
    private int page = 0;
    private int btn = 0;
    private String param = null;

    public LogBody() {
    }

    public LogBody(int pageId, int btnId) {
        this.page = pageId;
        this.btn = btnId;
    }

    public void setPage(int pid) {
        this.page = pid;
    }

    public void setBtn(int btnId) {
        this.btn = btnId;
    }

    public void setParam(String p) {
        this.param = p;
    }

    /**
     * Page 3 and button 7 give "3_7"; both numbers default to 0, giving "0_0".
     */
    public String getID() {
        return page + "_" + btn;
    }

    public String getParam() {
        return this.param;
    }

}
