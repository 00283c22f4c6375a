/*
 * Maps one marketing campaign to the "promotions" table through xUtils DbUtils annotations: id is
 * the primary key and every other field is bound to a column of the same name. The key is not
 * auto-incremented, so id must be set before a save. The record holds a name, venue, time span,
 * counts, status, up to three prize descriptions, notes, a market id and a creation time.
 */
package com.jalbemex.frm.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

//营销活动信息
@Table(name = "promotions")
public class Promotions {
	
	/**
	 * id is boxed and starts null; it must be set before an insert because the database does not
	 * generate it.
	 */
	@Id
	@NoAutoIncrement
	public Integer id;
	@Column(column = "name")
	public String name;
	@Column(column = "venue")
	public String venue;
	@Column(column = "start_time")
	public String start_time;
	@Column(column = "end_time")
	public String end_time;
	/**
	 * The counts are boxed Integers, so a count that was not loaded is null rather than 0, and
	 * unboxing it directly would throw.
	 */
	@Column(column = "shop_count")
	public Integer shop_count;
	@Column(column = "prize_count")
	public Integer prize_count;
	@Column(column = "join_count")
	public Integer join_count;
	@Column(column = "status")
	public Integer status;
	@Column(column = "memo")
	public String memo;
	/**
	 * Prizes are fixed at three text columns, so a fourth would need a new field and column.
	 */
	@Column(column = "prize_one")
	public String prize_one;
	@Column(column = "prize_two")
	public String prize_two;
	@Column(column = "prize_three")
	public String prize_three;
	@Column(column = "apply_memo")
	public String apply_memo;
	/**
	 * market_sid is a plain Integer column; nothing here ties it to another record.
	 */
	@Column(column = "market_sid")
	public Integer market_sid;
	@Column(column = "create_time")
	public String create_time;
	public void setId(Integer id){
		this.id=id;
	}
	public Integer getId(){
		return this.id;
	}
	public void setName(String name){
		this.name=name;
	}
	public String getName(){
		return this.name;
	}
	public void setVenue(String venue){
		this.venue=venue;
	}
	public String getVenue(){
		return this.venue;
	}
	public void setStart_Time(String start_time){
		this.start_time=start_time;
	}
	public String getStart_Time(){
		return this.start_time;
	}
	public void setEnd_Time(String end_time){
		this.end_time=end_time;
	}
	public String getEnd_Time(){
		return this.end_time;
	}
	public void setShop_Count(Integer shop_count){
		this.shop_count=shop_count;
	}
	public Integer getShop_Count(){
		return this.shop_count;
	}
	public void setPrize_Count(Integer prize_count){
		this.prize_count=prize_count;
	}
	public Integer getPrize_Count(){
		return this.prize_count;
	}
	public void setJoin_Count(Integer join_count){
		this.join_count=join_count;
	}
	public Integer getJoin_Count(){
		return this.join_count;
	}
	public void setStatus(Integer status){
		this.status=status;
	}
	public Integer getStatus(){
		return this.status;
	}
	public void setMemo(String memo){
		this.memo=memo;
	}
	public String getMemo(){
		return this.memo;
	}
	public void setPrize_One(String prize_one){
		this.prize_one=prize_one;
	}
	public String getPrize_One(){
		return this.prize_one;
	}
	public void setPrize_Two(String prize_two){
		this.prize_two=prize_two;
	}
	public String getPrize_Two(){
		return this.prize_two;
	}
	public void setPrize_Three(String prize_three){
		this.prize_three=prize_three;
	}
	public String getPrize_Three(){
		return this.prize_three;
	}
	public void setApply_Memo(String apply_memo){
		this.apply_memo=apply_memo;
	}
	public String getApply_Memo(){
		return this.apply_memo;
	}
	public void setMarket_Sid(Integer market_sid){
		this.market_sid=market_sid;
	}
	public Integer getMarket_Sid(){
		return this.market_sid;
	}
	public void setCreate_Time(String create_time){
		this.create_time=create_time;
	}
	public String getCreate_Time(){
		return this.create_time;
	}

}
