package com.quasalor.bumper.view;

/**
 * 刷新UI公共接口
 *
 */
public interface IBaseView {
	/**
	 * 
	 * @param num  消息指令码
	 * @param obj 消息参数
	 */
	public void refreshUi(Integer num, Object obj);
}
