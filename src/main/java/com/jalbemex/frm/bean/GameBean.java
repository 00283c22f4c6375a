/*
 * Record of one game bean placed on a floor and the prize it carries, mapped to a table through
 * xUtils annotations. Each field is a column of the GameBean table with the same name. Being
 * Serializable, it can also be passed whole between components, and access is available through
 * both public fields and getters and setters.
 */
package com.jalbemex.frm.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

// 游戏的使用
/**
 * @ClassName: GameBean
 * @Description: 用于存储游戏的数据模型
 */
@Table(name = "GameBean")
public class GameBean implements Serializable {
	@Id
	@NoAutoIncrement
	@Column(column = "id")
	public int id;
	@Column(column = "groupId")
	public int groupId; // 一组游戏里面会有一到多个奖品（它们的groupId相同）
	@Column(column = "prizeSid")
	public int prizeSid; // 奖品id
	@Column(column = "prizeType")
	public int prizeType; // 奖品类别 0：企业红包 1：扩展卡券 2：积点 3：实物礼品 4：积分
	@Column(column = "type")
	public int type; // 游戏的种类
	@Column(column = "beanX")
	public float beanX; // 游戏豆子的x坐标
	@Column(column = "beanY")
	public float beanY; // 游戏豆子的y坐标
	@Column(column = "floor")
	public String floor; // 游戏豆子所在楼层
	/**
	 * A plain int, so nothing stops values other than 0 and 1 from being stored.
	 */
	@Column(column = "state")
	public int state; // 游戏的状态 0：未吃 1：已吃
	/**
	 * A String column, so the timestamp is kept exactly as written with no parsing.
	 */
	@Column(column = "timeStamp")
	public String timeStamp; // 游戏中游戏成功的时间戳
	@Column(column = "beanScore")
	public int beanScore; // 吃一颗豆子相当多少个积点
	@Column(column = "prizeName")
	public String prizeName;// 奖品名
	/**
	 * The only identifier stored as a String, so comparisons against it must use equals rather
	 * than ==.
	 */
	@Column(column = "buildingId")
	public String buildingId;

	public int getBeanScore() {
		return beanScore;
	}

	public void setBeanScore(int beanScore) {
		this.beanScore = beanScore;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public int getPrizeSid() {
		return prizeSid;
	}

	public void setPrizeSid(int prizeSid) {
		this.prizeSid = prizeSid;
	}

	public float getBeanY() {
		return beanY;
	}

	public void setBeanY(float beanY) {
		this.beanY = beanY;
	}

	public float getBeanX() {
		return beanX;
	}

	public void setBeanX(float beanX) {
		this.beanX = beanX;
	}

	public int getPrizeType() {
		return prizeType;
	}

	public void setPrizeType(int prizeType) {
		this.prizeType = prizeType;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getFloor() {
		return floor;
	}

	public void setFloor(String floor) {
		this.floor = floor;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getPrizeName() {
		return prizeName;
	}

	public void setPrizeName(String prizeName) {
		this.prizeName = prizeName;
	}

}
