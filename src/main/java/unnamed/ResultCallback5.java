package unnamed;

// 接收 ApiResult 的回调接口。
public interface ResultCallback5 {
    /**
     * This is a single abstract method interface, so a lambda can implement it.
     */
    void onResult(ApiResult result);
}
