/*
 * Carries a total count and a list of per-category message entries, each with a category code, a
 * name, an icon string and an int count; total is set on its own and is not computed from the
 * entries.
 */
package com.alvatix.mis.dto;

import java.io.Serializable;
import java.util.List;

public class MessageCenterResult {

	private int total;

	private List<MsgCategoryBean> list;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public List<MsgCategoryBean> getList() {
		return list;
	}

	public void setList(List<MsgCategoryBean> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		// Appends the list through its own toString, so each entry prints via
		// MsgCategoryBean.toString, and a null list prints as null.
		return "MessageCenterResult{" + "total=" + total + ", list=" + list + '}';
	}

	/**
	 * Static nested and Serializable, so entries can be created without an outer instance.
	 */
	public static class MsgCategoryBean implements Serializable {
		private int msgCategorySum;
		private String msgCategory;
		private String msgCategoryName;
		private String msgIcon;

		public String getMsgIcon() {
			return msgIcon;
		}

		public void setMsgIcon(String msgIcon) {
			this.msgIcon = msgIcon;
		}

		public int getMsgCategorySum() {
			return msgCategorySum;
		}

		public void setMsgCategorySum(int msgCategorySum) {
			this.msgCategorySum = msgCategorySum;
		}

		public String getMsgCategory() {
			return msgCategory;
		}

		public void setMsgCategory(String msgCategory) {
			this.msgCategory = msgCategory;
		}

		public String getMsgCategoryName() {
			return msgCategoryName;
		}

		public void setMsgCategoryName(String msgCategoryName) {
			this.msgCategoryName = msgCategoryName;
		}

		@Override
		public String toString() {
			// Wraps the text fields in single quotes, so a null field prints as 'null'.
			return "MsgCategoryBean{" + "msgCategorySum=" + msgCategorySum
			        + ", msgCategory='" + msgCategory + '\''
			        + ", msgCategoryName='" + msgCategoryName + '\''
			        + ", msgIcon='" + msgIcon + '\'' + '}';
		}
	}

}
