package com.publishgoodsMethod;

import com.example.sellgoods.GetInfo;

/**
 * Publishes a good from publishgoodsActivity's form through the market service's AddGood.
 */
public class publishgoodsMethod {

	// 发布商品，返回商品ID，失败时为0。注意参数顺序：code在times之前，而AddGood是times在前
	public static int publishGoods(String inter, long appid, String code,
			String times, String label, String username, String description,
			String picture, String title, String phone, String price) {
		// 联系人用发布者的用户名，手机号公开
		return GetInfo.AddGood(inter, appid, times, code, title, label,
				description, price, phone, username, picture, username, true);
	}
}
