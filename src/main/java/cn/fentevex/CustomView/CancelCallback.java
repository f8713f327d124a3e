package cn.fentevex.CustomView;

/**
 * 回调接口
 * */
public interface CancelCallback
{
    /**
     * 按返回键的回调
     * */
	public abstract void DialogCancel();
}
