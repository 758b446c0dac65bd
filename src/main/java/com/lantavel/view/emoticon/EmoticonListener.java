package com.lantavel.view.emoticon;

import com.lantavel.bean.EmoticonBean;

/**
 * Receives set-page selection plus tap and long-press events on emoticons.
 */
public interface EmoticonListener {

  /**
   * 选中某表情集的页
   *
   * @param setPostion 表情集的位置
   */
  void selectPage(int setPostion);

  /**
   * 点击表情时回调
   *
   * @param item 被点击的表情
   */
  void onEmoticonClick(EmoticonBean item);

  /**
   * 长按表情时回调
   */
  void onEmoticonLongClick(EmoticonBean item);
}
