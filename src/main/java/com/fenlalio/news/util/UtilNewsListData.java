/*
 * Turns a list of news models into display rows of type ModelNewItem, each either one model
 * flagged alone or a pair holding two models. The top filters split the list on the top values "1"
 * and "555". The layout methods cut the remaining models into rounds of five: one model shown
 * alone and four shown as two pairs. The alone slot favours models with the recommend flag or with
 * thumbnails. The two getminId overloads return the id at the position where such a layout of
 * whole groups ends. getNewImagePath and getListDYY2 pick a bundled asset image from a numeric id
 * modulo 30.
 */
package com.fenlalio.news.util;

import com.fenlalio.news.model.ModelNewItem;
import com.fenlalio.news.model.NewModel;

import java.util.ArrayList;
import java.util.List;

public class UtilNewsListData {

	/**
	 * Keeps, in input order, the models whose top value is exactly "1"; getlistByRemoveTop returns
	 * the rest, so together the two split the list. A null top value throws NullPointerException.
	 */
	public static List<NewModel> getTop(List<NewModel> newlist) {
		List<NewModel> inlist = new ArrayList<NewModel>();
		for (NewModel d : newlist) {
			if (d.getTop().equals("1")) {
				inlist.add(d);
			}
		}
		return inlist;
	}

	/**
	 * Same filter as getTop but on the value "555"; getPingdaolistByRemoveTop returns the
	 * complement.
	 */
	public static List<NewModel> getPingDaoTop(List<NewModel> newlist) {
		List<NewModel> inlist = new ArrayList<NewModel>();
		for (NewModel d : newlist) {
			if (d.getTop().equals("555")) {
				inlist.add(d);
			}
		}
		return inlist;
	}

	public static List<NewModel> getlistByRemoveTop(List<NewModel> newlist) {
		List<NewModel> inlist = new ArrayList<NewModel>();
		for (NewModel d : newlist) {
			if (!d.getTop().equals("1")) {
				inlist.add(d);
			}
		}
		return inlist;
	}

	public static List<NewModel> getPingdaolistByRemoveTop(List<NewModel> newlist) {
		List<NewModel> inlist = new ArrayList<NewModel>();
		for (NewModel d : newlist) {
			if (!d.getTop().equals("555")) {
				inlist.add(d);
			}
		}
		return inlist;
	}

	/**
	 * Drops top items, then builds num rounds of three rows: two pairs, then one alone row. While
	 * flagged recommend models remain, the alone row uses one of them; otherwise it takes a fifth
	 * ordinary model. Models past the rounds are left out.
	 */
	public static List<ModelNewItem> getlist(List<NewModel> newlist) {
		List<NewModel> list = new ArrayList<NewModel>();
		List<ModelNewItem> inlist = new ArrayList<ModelNewItem>();
		for (NewModel d : newlist) {
			if (!d.getTop().equals("1")) {
				list.add(d);
			}
		}
		List<NewModel> recommend = new ArrayList<NewModel>();// 运营
		List<NewModel> party = new ArrayList<NewModel>();// 非运营
		// Integer division already truncates, so 12 items give num 2. At most num flagged models
		// go to recommend, and any further flagged ones fall into party.
		int num = (int) Math.floor(list.size() / 5);
		for (NewModel d : list) {
			if (d.getIs_show_recommend_title() != null && d.getIs_show_recommend_title().equals("1")) {
				// 每5条放1个
				if (recommend.size() < num) {
					recommend.add(d);
				} else {
					party.add(d);
				}
			} else {
				party.add(d);
			}
		}

		int j = 0;
		// Party never runs short. Rounds with a recommend model take 4 from party and the others
		// take 5, so they use 5*num - r of the size - r party models. E.g. 12 items with 3
		// flagged: num 2, r 2, party 10, and the rounds use 8.
		for (int i = 0; i < num; i++) {
			if (recommend.size() > i) {
				// 运营数据
				{
					ModelNewItem item = new ModelNewItem();
					item.setAlone(false);
					item.setModel(party.get(j++));
					item.setModel2(party.get(j++));
					ModelNewItem item2 = new ModelNewItem();
					item2.setAlone(false);
					item2.setModel(party.get(j++));
					item2.setModel2(party.get(j++));
					ModelNewItem item3 = new ModelNewItem();
					item3.setAlone(true);
					item3.setModel(recommend.get(i));
					inlist.add(item);
					inlist.add(item2);
					inlist.add(item3);
				}
			} else {
				// 非运营数据
				{
					ModelNewItem item = new ModelNewItem();
					item.setAlone(false);
					item.setModel(party.get(j++));
					item.setModel2(party.get(j++));
					ModelNewItem item2 = new ModelNewItem();
					item2.setAlone(false);
					item2.setModel(party.get(j++));
					item2.setModel2(party.get(j++));
					ModelNewItem item3 = new ModelNewItem();
					item3.setAlone(true);
					item3.setModel(party.get(j++));
					inlist.add(item);
					inlist.add(item2);
					inlist.add(item3);
				}
			}
		}
		return inlist;
	}

	/**
	 * Returns the id of the last non-top model in the longest prefix whose length is a multiple of
	 * five, or an empty string when fewer than five remain. E.g. with 12 non-top items, 12 % 5 is
	 * not 0, so num is 10 and the id at index 9 is returned.
	 */
	public static String getminId(List<NewModel> newlist) {
		List<NewModel> list = new ArrayList<NewModel>();
		for (NewModel d : newlist) {
			if (!d.getTop().equals("1")) {
				list.add(d);
			}
		}
		if (list.size() == 0)
			return "";
		if (list.size() % 5 == 0) {
			return list.get(list.size() - 1).getId();
		}
		int num = (int) Math.floor(list.size() / 5) * 5;
		if (num == 0)
			return "";
		return list.get(num - 1).getId();
	}

	/**
	 * 电影院获取索引新闻
	 *
	 * @param newlist
	 * @return
	 */
	public static List<ModelNewItem> getListDYY(List<NewModel> newlist) {

		List<ModelNewItem> inlist = new ArrayList<ModelNewItem>();
		List<NewModel> recommend = new ArrayList<NewModel>();// 有图片
		List<NewModel> party = new ArrayList<NewModel>();// 无图片
		// Each of the size / 5 rounds puts the alone row first, then two pairs, unlike getlist. j
		// indexes party across all rounds.
		int num = (int) Math.floor(newlist.size() / 5);
		int j = 0;

		for (int i = 0; i < newlist.size(); i++) {
			if (newlist.get(i).getThumblist().size() > 0) {
				recommend.add(newlist.get(i));
			}
		}

		// All three branches regroup the same way: the first num thumbnailed models go to
		// recommend for the alone rows, and every other model stays in party in order. They differ
		// in whether pairs get hasImg false and whether a round may lack a picture. In this branch
		// hasImg is not set.
		if (recommend.size() >= 15 && recommend.size() >= num) {

			recommend.clear();
			party.clear();
			for (int i = 0; i < newlist.size(); i++) {

				if (newlist.get(i).getThumblist().size() > 0 && recommend.size() < num) {
					recommend.add(newlist.get(i));
				} else {
					party.add(newlist.get(i));
				}
			}

			for (int i = 0; i < num; i++) {
				// 1条大图，4条小图
				ModelNewItem item3 = new ModelNewItem();
				item3.setAlone(true);
				item3.setModel(recommend.get(i));
				inlist.add(item3);

				ModelNewItem item = new ModelNewItem();
				item.setAlone(false);
				item.setModel(party.get(j++));
				item.setModel2(party.get(j++));
				ModelNewItem item2 = new ModelNewItem();
				item2.setAlone(false);
				item2.setModel(party.get(j++));
				item2.setModel2(party.get(j++));
				inlist.add(item);
				inlist.add(item2);
			}
		} else if (recommend.size() > num) {

			// Fewer than 15 thumbnails but more than num, so every round has a picture model.
			// Party holds size - num models and the rounds take 4*num, which fits.
			recommend.clear();
			party.clear();
			for (int i = 0; i < newlist.size(); i++) {

				if (newlist.get(i).getThumblist().size() > 0 && recommend.size() < num) {
					recommend.add(newlist.get(i));
				} else {
					party.add(newlist.get(i));
				}
			}

			for (int i = 0; i < num; i++) {
				// 1条大图，4条小图
				ModelNewItem item3 = new ModelNewItem();
				item3.setAlone(true);
				item3.setModel(recommend.get(i));
				inlist.add(item3);
				ModelNewItem item = new ModelNewItem();
				item.setAlone(false);
				item.setHasImg(false);
				item.setModel(party.get(j++));
				item.setModel2(party.get(j++));
				ModelNewItem item2 = new ModelNewItem();
				item2.setAlone(false);
				item2.setHasImg(false);
				item2.setModel(party.get(j++));
				item2.setModel2(party.get(j++));
				inlist.add(item);
				inlist.add(item2);
			}
		} else {
			// At most num models have thumbnails, so all of them become alone rows. Rounds past
			// recommend.size() take a fifth party model for the alone row instead. E.g. 10 items
			// with one thumbnail: num is 2, round 0 uses the thumbnail plus 4 party models, and
			// round 1 takes 5 party models, using all 9.
			recommend.clear();
			party.clear();
			for (int i = 0; i < newlist.size(); i++) {

				if (newlist.get(i).getThumblist().size() > 0 && recommend.size() < num) {
					recommend.add(newlist.get(i));
				} else {
					party.add(newlist.get(i));
				}
			}

				for (int i = 0; i < num; i++) {
					// 1条大图，4条小图
					if(recommend.size()>i){
						ModelNewItem item3 = new ModelNewItem();
						item3.setAlone(true);
						item3.setModel(recommend.get(i));
						inlist.add(item3);

						ModelNewItem item = new ModelNewItem();
						item.setAlone(false);
						item.setHasImg(false);
						item.setModel(party.get(j++));
						item.setModel2(party.get(j++));
						ModelNewItem item2 = new ModelNewItem();
						item2.setAlone(false);
						item2.setHasImg(false);
						item2.setModel(party.get(j++));
						item2.setModel2(party.get(j++));
						inlist.add(item);
						inlist.add(item2);
					}else{
						ModelNewItem item3 = new ModelNewItem();
						item3.setAlone(true);
						item3.setModel(party.get(j++));
						inlist.add(item3);
						ModelNewItem item = new ModelNewItem();
						item.setAlone(false);
						item.setHasImg(false);
						item.setModel(party.get(j++));
						item.setModel2(party.get(j++));
						ModelNewItem item2 = new ModelNewItem();
						item2.setAlone(false);
						item2.setHasImg(false);
						item2.setModel(party.get(j++));
						item2.setModel2(party.get(j++));
						inlist.add(item);
						inlist.add(item2);
					}

				}
		}

		return inlist;
	}





	/**
	 * 滚屏阅读
	 *
	 * @param newlist
	 * @return
	 */
	public static List<ModelNewItem> getListDYY2(List<NewModel> newlist, boolean isUp) {

		List<ModelNewItem> inlist = new ArrayList<ModelNewItem>();
		List<NewModel> recommend = new ArrayList<NewModel>();// 有图片
		List<NewModel> party = new ArrayList<NewModel>();// 无图片
		// Unlike getListDYY, this can change the models passed in by adding asset paths to their
		// thumbnail lists or clearing them. The later grouping reads those changed lists.
		int num = (int) Math.floor(newlist.size() / 5);

		for (int i = 0; i < newlist.size(); i++) {
			if (newlist.get(i).getThumblist().size() > 0) {
				recommend.add(newlist.get(i));
			}
		}

		// With 15 or more thumbnails, every model lacking one gets a default asset image. The
		// layout then walks the whole list in order, in groups of five with the first shown alone.
		if (recommend.size() >= 15) {

			recommend.clear();
			party.clear();
			for (int i = 0; i < newlist.size(); i++) {

				if (newlist.get(i).getThumblist().size() == 0) {
					try {// 防止转换失败
						// The image number is the id modulo 30, e.g. id 457 gives img/7.jpg. For a
						// non-numeric id the exception is caught and image 12 is used.
						String imgPath = "assets://img/" + Integer.valueOf(newlist.get(i).getId()) % 30 + ".jpg";
						newlist.get(i).getThumblist().add(imgPath);
					} catch (Exception e) {
						newlist.get(i).getThumblist().add("assets://img/" + 12 + ".jpg");
					}
				}
				party.add(newlist.get(i));
			}

			for (int i = 0, j = 0; i < num; i++) {
				// 1条大图，4条小图
				ModelNewItem item3 = new ModelNewItem();
				item3.setAlone(true);
				item3.setModel(party.get(j++));
				inlist.add(item3);

				ModelNewItem item = new ModelNewItem();
				item.setAlone(false);
				item.setModel(party.get(j++));
				item.setModel2(party.get(j++));
				ModelNewItem item2 = new ModelNewItem();
				item2.setAlone(false);
				item2.setModel(party.get(j++));
				item2.setModel2(party.get(j++));
				inlist.add(item);
				inlist.add(item2);
			}
		} else if (recommend.size() >= num) {

			// Here thumbnails are at least num but fewer than 15, and the first num thumbnailed
			// models take the alone rows. An empty list also lands here, since 0 >= 0, and yields
			// no rows.
			recommend.clear();
			party.clear();
			for (int i = 0; i < newlist.size(); i++) {

				if (newlist.get(i).getThumblist().size() > 0 && recommend.size() < num) {
					recommend.add(newlist.get(i));
				} else {
					party.add(newlist.get(i));
				}
			}

			for (int i = 0, j = 0; i < num; i++) {
				// 1条大图，4条小图
				ModelNewItem item3 = new ModelNewItem();
				item3.setAlone(true);
				item3.setModel(recommend.get(i));
				inlist.add(item3);

				ModelNewItem item = new ModelNewItem();
				item.setAlone(false);
				item.setHasImg(false);
				item.setModel(party.get(j++));
				item.setModel2(party.get(j++));
				ModelNewItem item2 = new ModelNewItem();
				item2.setAlone(false);
				item2.setHasImg(false);
				item2.setModel(party.get(j++));
				item2.setModel2(party.get(j++));
				inlist.add(item);
				inlist.add(item2);
			}
		} else {
			// Fewer thumbnails than rounds means num >= 1 and the list is not empty, so get(0) and
			// get(size - 1) below are in range.
			recommend.clear();
			party.clear();
			for (int i = 0; i < newlist.size(); i++) {

				if (newlist.get(i).getThumblist().size() > 0 && recommend.size() < num) {
					recommend.add(newlist.get(i));
				} else {
					party.add(newlist.get(i));
				}
			}

			// Every thumbnailed model is already in recommend here, so a last model with a
			// thumbnail is one of the 2 or 3. Clearing its list and splitting again moves it to
			// party and leaves 1 or 2 picture rounds.
			if ((recommend.size() == 2 || recommend.size() == 3) && newlist.get(newlist.size() - 1).getThumblist().size() > 0) {
				//去掉列表中的最后一张图片，防止位置放不下
				newlist.get(newlist.size() - 1).getThumblist().clear();

				recommend.clear();
				party.clear();
				for (int i = 0; i < newlist.size(); i++) {
					if (newlist.get(i).getThumblist().size() > 0 && recommend.size() < num) {
						recommend.add(newlist.get(i));
					} else {
						party.add(newlist.get(i));
					}
				}
			}

			//如果没有一条大图，则给第一条加上默认图片
			if (recommend.size()==0&&isUp){
				// Reached only when no picture model remains and isUp is set. A non-numeric first
				// id is not caught here, so NumberFormatException propagates to the caller.
				String imgPath = "assets://img/" + Integer.valueOf(newlist.get(0).getId()) % 30 + ".jpg";
				newlist.get(0).getThumblist().add(imgPath);


				recommend.clear();
				party.clear();
				for (int i = 0; i < newlist.size(); i++) {
					if (newlist.get(i).getThumblist().size() > 0 && recommend.size() < num) {
						recommend.add(newlist.get(i));
					} else {
						party.add(newlist.get(i));
					}
				}
			}

			int j = 0;
			// With r picture rounds and r < num or, after the default image, r <= num, the 4r
			// party models used never exceed the n - r in party. Afterwards j equals 4r.
			for (int i = 0; i < recommend.size(); i++) {
				// 1条大图，4条小图
				ModelNewItem item3 = new ModelNewItem();
				item3.setAlone(true);
				item3.setModel(recommend.get(i));
				inlist.add(item3);

				ModelNewItem item = new ModelNewItem();
				item.setAlone(false);
				item.setHasImg(false);
				item.setModel(party.get(j++));
				item.setModel2(party.get(j++));
				ModelNewItem item2 = new ModelNewItem();
				item2.setAlone(false);
				item2.setHasImg(false);
				item2.setModel(party.get(j++));
				item2.setModel2(party.get(j++));
				inlist.add(item);
				inlist.add(item2);
			}

			// 按已用掉的无图新闻数量，把剩余的补成1条大标题加2条小图
			if (j == 0) {
				// The number of trailing groups depends on j: 0 allows 6, 4 allows 5, 8 allows 3
				// and 12 allows 1, and 16 or more adds nothing. Each group is an alone row with
				// bigtitle set followed by one pair, three models in all.
				for (int i = 0; i < 6; i++) {
					// Running past the end of party throws IndexOutOfBoundsException, which is
					// swallowed, and the unfinished group is not added. Since j keeps growing,
					// every later try fails too. E.g. 12 models with no thumbnails and isUp false:
					// j is 0, four groups fit, and the fifth fails at index 12.
					try {
						ModelNewItem item3 = new ModelNewItem();
						item3.setAlone(true);
						item3.setBigtitle(true);//显示灰色背景
						item3.setModel(party.get(j++));

						ModelNewItem item = new ModelNewItem();
						item.setAlone(false);
						item.setHasImg(false);
						item.setModel(party.get(j++));
						item.setModel2(party.get(j++));
						inlist.add(item3);
						inlist.add(item);
					} catch (Exception ex) {
					}
				}
			}else if(j == 4) {
				for (int i = 0; i < 5; i++) {
					try {
						ModelNewItem item3 = new ModelNewItem();
						item3.setAlone(true);
						item3.setBigtitle(true);//显示灰色背景
						item3.setModel(party.get(j++));

						ModelNewItem item = new ModelNewItem();
						item.setAlone(false);
						item.setHasImg(false);
						item.setModel(party.get(j++));
						item.setModel2(party.get(j++));
						inlist.add(item3);
						inlist.add(item);
					} catch (Exception ex) {
					}
				}
			}else if(j == 8) {
				for (int i = 0; i < 3; i++) {
					try {
						ModelNewItem item3 = new ModelNewItem();
						item3.setAlone(true);
						item3.setBigtitle(true);//显示灰色背景
						item3.setModel(party.get(j++));

						ModelNewItem item = new ModelNewItem();
						item.setAlone(false);
						item.setHasImg(false);
						item.setModel(party.get(j++));
						item.setModel2(party.get(j++));
						inlist.add(item3);
						inlist.add(item);
					} catch (Exception ex) {
					}
				}
			} else if(j == 12) {
				try{
					ModelNewItem item3 = new ModelNewItem();
					item3.setAlone(true);
					item3.setBigtitle(true);//显示灰色背景
					item3.setModel(party.get(j++));

					ModelNewItem item = new ModelNewItem();
					item.setAlone(false);
					item.setHasImg(false);
					item.setModel(party.get(j++));
					item.setModel2(party.get(j++));
					inlist.add(item3);
					inlist.add(item);
				} catch (Exception ex) {
				}
			}
		}


		return inlist;
	}


	/**
	 * 获取新的最小id
	 *
	 * @param newlist
	 * @return
	 */
	public static String getminId(List<NewModel> newlist, List<ModelNewItem> templist) {

		// Counts the models the rows hold, two per pair and one per alone row, and returns the
		// newlist id at that count minus one. E.g. rows alone, pair, pair give 5 and the id at
		// index 4. An empty list on either side returns an empty string.
		int num = 0;

		for (int i = 0; i < templist.size(); i++) {
			if (!templist.get(i).isAlone()) {
				num++;
			}
			num++;
		}

		if (newlist.size() > 0 && templist.size() > 0) {
			return newlist.get(num - 1).getId();
		} else {
			return "";
		}
	}

	/*
	 * 根据新闻ID获取默认图片路径
	 */
	public static String getNewImagePath(String newsId) {

		String imgPath = "assets://img/";
		String imageNumber = String.valueOf(Integer.valueOf(newsId) % 30);

		imgPath = imgPath + imageNumber + ".jpg";

		return imgPath;
	}



}
