/*
 * Builds the HTML fragments of a news detail page as plain strings: the hot and latest comment
 * blocks, vote widgets of four layouts, related news cards, a rating area and author links. Each
 * public method starts from an empty string, appends markup and returns it, keeping no state
 * between calls. The inline onclick attributes call script functions by name (commentzan,
 * commentReply, vote_btn, clickvoteitem, submitVote, xgxw, commentrank, clickauthor and others),
 * and several element ids follow fixed patterns, so the page script and these strings must change
 * together. What this user did before is read from local caches: CacheCommentPraise picks the
 * liked style and CacheVoteRecord decides whether a vote shows as cast. Comment fields pass
 * through encodeText, while vote, news and author text is inserted as given.
 */
package com.fenlalio.news.util;

import android.content.Context;
import android.text.TextUtils;

import com.fenlalio.news.application.CNApplication;
import com.fenlalio.news.common.Common;
import com.fenlalio.news.common.DateOpt;
import com.fenlalio.news.localdata.CacheCommentPraise;
import com.fenlalio.news.localdata.CacheVoteRecord;
import com.fenlalio.news.model.CommentModel;
import com.fenlalio.news.model.ModelAuthor;
import com.fenlalio.news.model.ModelVoteMsg;
import com.fenlalio.news.model.ModelVoteMsgOptions;
import com.fenlalio.news.model.ModelVoteResult;
import com.fenlalio.news.model.ModelVoteResultNum;
import com.fenlalio.news.model.ModelrelativeNews;

import java.util.List;

public class UtilNewDetailHtml {

	public static final String Rank_major = "1";
	public static final String Rank_amateur = "0";

	/**
	 * Returns the hot comments block: a titled wrapper holding at most five rendered comments, or
	 * the placeholder image when the list is null or empty. It differs from getLastCommentHtml
	 * only in the title markup.
	 */
	public static String getHotCommentHtml(List<CommentModel> list, Context context) {
		String html = "";
		html += "<div class=\"comment-content\" id=\"cmt_content\">";
		html += "<div class=\"cmt-title\"><span><span class=\"newcmt\">热门评论 </span></span></div>";

		// The null test comes before size(), so a null list gives the placeholder instead of
		// throwing.
		if (list != null && list.size() > 0) {
			html += addHotHtml(list, context);
		} else {
			html += addDataNullHtml();
		}

		html += "</div>";

		return html;
	}

	/**
	 * Same wrapper and same list rendering as the hot block, except the title carries an icon and
	 * reads as the latest comments.
	 */
	public static String getLastCommentHtml(List<CommentModel> list, Context context) {
		String html = "";
		html += "<div class=\"comment-content\" id=\"cmt_content\">";
		html += "<div class=\"cmt-title\"><span><i class=\"icon icon-newcmt\"></i><span class=\"newcmt\">最新评论 </span></span></div>";

		if (list != null && list.size() > 0) {
			html += addHotHtml(list, context);
		} else {
			html += addDataNullHtml();
		}

		html += "</div>";

		return html;
	}

	/**
	 * Renders the first comments of the list as li items inside a ul, then appends the "see more"
	 * bar. Callers only pass non-empty lists, so the ul is never empty here.
	 */
	private static String addHotHtml(List<CommentModel> list, Context context) {
		String html = "";
		html += "<div id=\"div_comment_list\" class=\"cmt-lst\">";
		html += "<ul> ";
		// 最多显示5条评论
		for (int i = 0; i < (list.size() < 5 ? list.size() : 5); i++) {
			html += addComChHtmlForPresentation(list.get(i), context, i);
		}
		html += "</ul>";
		html += "<div class=\"cmt-down l l_b l_t \">";
		// The bar is added whatever the count, so even a single comment gets the scanMoreComment
		// link.
		html += "<div class=\"l l_l l_r \"  onclick=\"scanMoreComment()\">";
		html += "<a>查看更多评论</a>";
		html += "</div>";
		html += "</div>";
		html += "</div>";
		return html;
	}

	/**
	 * Renders one top-level comment with avatar, like count, name, time, its first reply and its
	 * text. position is the comment's index in the list, passed to commentReply so the script can
	 * find the same entry again.
	 */
	private static String addComChHtmlForPresentation(CommentModel comment, Context context, int position) {
		// A fresh id on each call lets the commentzan handler find and restyle this one like
		// anchor, even when the same comment appears twice on the page.
		String id = "ab" + Common.getRandomUUID(); // 判断点击状态的随机数
		String html = "";
		html += "<li class=\" l l_b \" >";
		html += "<a class=\"usr-ico \">";
		html += "<img alt=\" \" src=\"" + encodeText(comment.getHead_icon()) + "\">";
		html += "</a>";
		// 判断是否点赞过到评论的是否点过,使用点赞状态判断
		if (CacheCommentPraise.iscommentPaise(context, comment.getId())) {
			// The attribute is double-quoted, so the JS string quotes are written as &apos;, which
			// the parser turns back into ' before the handler runs. The comment id goes in as
			// given, without encoding.
			html += "<a id=\"" + id + "\"  onclick=\"commentzan(&apos;" + id + "&apos;,&apos;" + comment.getId() + "&apos;,&apos;赞&apos;)\" class=\"cmt-like cmt-liked\">" + getRaisepNum(comment.getRaisepNum()) + "</a> ";
		} else {
			html += "<a id=\"" + id + "\"  onclick=\"commentzan(&apos;" + id + "&apos;,&apos;" + comment.getId() + "&apos;,&apos;赞&apos;)\" class=\"cmt-like\">" + getRaisepNum(comment.getRaisepNum()) + "</a> ";
		}
		// The comment's own name, time and text call commentReply with '-1' as the second
		// argument; only the nested reply li uses '0'.
		html += "<div class=\"cmt-usrname \" onclick=\"commentReply('" + position + "','-1')\">";
		html += "<a href=\"###\">" + encodeText(comment.getNickname()) + "</a>";
		html += "</div>";
		// Appending "000" to the seconds value scales it by 1000 as text, e.g. "1500" becomes
		// "1500000", before DateOpt formats it.
		html += "<p class=\"cmt-date \" onclick=\"commentReply('" + position + "','-1')\">" + DateOpt.LongToMMddHHMMStr(comment.getCreate_time() + "000") + "<span class=\"cmt-place \"></span></p>";

		// 子级评论
		if (comment.getList().size() > 0) {
			html += "<ul>";
			// stopPropagation keeps a click on the reply from also reaching the outer elements'
			// handlers.
			html += "<li  onclick=\"commentReply('" + position + "','0');event.stopPropagation()\">";
			html += "<div class=\"cmt-usrname \" onclick=\"commentReply('" + position + "','-1')\">";
			html += "<a href=\"### \">" + encodeText(comment.getList().get(0).getNickname()) + "</a>";
			html += "</div>";
			html += "<p class=\"cmt-date \" onclick=\"commentReply('" + position + "','-1')\">" + DateOpt.LongToMMddHHMMStr(comment.getList().get(0).getCreate_time() + "000") + "<span class=\"cmt-place \"></span></p>";
			html += "<div class=\"cmt-msg \" onclick=\"commentReply('" + position + "','-1')\"> " + encodeText(comment.getList().get(0).getContent()) + " </div>";
			html += "</li>";
			html += "</ul>";
		}
		// The comment's own text is appended after the reply block, so in the markup the reply
		// comes before the message it answers.
		html += "<div class=\"cmt-msg \" onclick=\"commentReply('" + position + "','-1')\">" + encodeText(comment.getContent()) + " </div>";
		html += "</li> ";

		return html;
	}

	/**
	 * 添加子评论的html格式
	 * 
	 * @param comment
	 * @param context
	 * @param position
	 * @return
	 */
	private static String addCommentChildHtml(CommentModel comment, Context context, int position) {
		String id = "ab" + Common.getRandomUUID(); // 判断点击状态的随机数
		String html = "";
		// Unlike the presentation variant, the reply handler sits on the whole li, so a click
		// anywhere in the item opens the reply with '-1'.
		html += "<li class=\" l l_b \" onclick=\"commentReply('" + position + "','-1')\">";
		html += "<a class=\"usr-ico \">";
		html += "<img alt=\" \" src=\"" + encodeText(comment.getHead_icon()) + "\">";
		html += "</a>";
		// 判断是否点赞过到评论的是否点过,使用点赞状态判断
		if (CacheCommentPraise.iscommentPaise(context, comment.getId())) {
			// Here the comment id is written bare, as a JS literal rather than a quoted string.
			// stopPropagation stops a like click from also firing the li's commentReply.
			html += "<a id=\"" + id + "\"  onclick=\"commentzan('" + id + "'," + comment.getId()
					+ ",'赞');event.stopPropagation()\" class=\"cmt-like cmt-liked\">" + getRaisepNum(comment.getRaisepNum()) + "</a> ";
		} else {
			html += "<a id=\"" + id + "\"  onclick=\"commentzan('" + id + "'," + comment.getId()
					+ ",'赞');event.stopPropagation()\" class=\"cmt-like\">" + getRaisepNum(comment.getRaisepNum()) + "</a> ";
		}
		html += "<div class=\"cmt-usrname \">";
		html += "<a href=\"###\">" + encodeText(comment.getNickname()) + "</a>";
		html += "</div>";
		html += "<p class=\"cmt-date \">" + DateOpt.LongToMMddHHMMStr(comment.getCreate_time() + "000") + "<span class=\"cmt-place \"></span></p>";

		// 子级评论
		if (comment.getList().size() > 0) {
			html += "<ul>";
			html += "<li  onclick=\"commentReply('" + position + "','0');event.stopPropagation()\">";
			html += "<div class=\"cmt-usrname \">";
			html += "<a href=\"### \">" + encodeText(comment.getList().get(0).getNickname()) + "</a>";
			html += "</div>";
			html += "<p class=\"cmt-date \">" + DateOpt.LongToMMddHHMMStr(comment.getList().get(0).getCreate_time() + "000") + "<span class=\"cmt-place \"></span></p>";
			html += "<div class=\"cmt-msg \"> " + encodeText(comment.getList().get(0).getContent()) + " </div>";
			html += "</li>";
			html += "</ul>";
		}
		html += "<div class=\"cmt-msg \">" + encodeText(comment.getContent()) + " </div>";
		html += "</li> ";
		return html;
	}

	/**
	 * Maps the like count for display: null gives "", both "" and "0" give "0", and any other
	 * value, e.g. "12", is returned unchanged.
	 */
	private static String getRaisepNum(String raisepNum) {
		if (raisepNum != null && (raisepNum.equals("") || raisepNum.equals("0"))) {
			return "0";
		} else if (raisepNum != null) {
			return raisepNum;
		}
		return "";
	}

	/**
	 * String.valueOf turns null into the text "null", which is then escaped and shown; any other
	 * text has its HTML special characters replaced by entities.
	 */
	private static String encodeText(String text) {
		return TextUtils.htmlEncode(String.valueOf(text));
	}

	/**
	 * 获取投票的HTML
	 * 
	 * @param modelVoteMsg
	 * @return
	 */
	public static String getVoteHtml(Context context, ModelVoteMsg modelVoteMsg, ModelVoteResult modelVoteResult, ModelVoteResultNum voteResultNum) {
		String html = "";
		// The server time is read once, so every open/ended check below uses the same instant.
		long currentservertime = CNApplication.getCurrentServiceTime();
		// end_time plus "000" is parsed as a long, scaling it by 1000 before the comparisons. An
		// end_time that is not digits makes Long.valueOf throw NumberFormatException.
		long endtime = Long.valueOf(modelVoteMsg.getEnd_time() + "000");
		 /*本地有投票记录时,合并本地已选的选项并显示结果;
		 没有记录时视为未投票,不显示结果
		 */
		ModelVoteResult localvoteResult = CacheVoteRecord.getModel(context,modelVoteMsg.getVote_id());
		 // With no local record the vote is shown as not yet cast, whatever the server sent. With
		 // one, the locally chosen options are appended to the result's optlist so isExistAnswer
		 // can mark them.
		 if(localvoteResult==null){
			 modelVoteResult=null;
		 }else {
			 // addAll changes the list inside the caller's result object. modelVoteResult must be
			 // non-null whenever a local record exists.
			 modelVoteResult.getOptlist().addAll(localvoteResult.getOptlist());
		 }

		// vote_type "1" is a two-sided picture face-off, "2" a single-choice radio list, "3" and
		// "4" checkbox lists. Any other value yields an empty string.
		if (modelVoteMsg.getVote_type().equals("1")) {
			html += "";
			html += "<div class='vote-wrap'>";
			html += "<h3>" + modelVoteMsg.getVote_title() + "</h3>";
			html += "<div class='vote-desc'>";
			html += modelVoteMsg.getVote_desc();
			html += "</div>";
			// The ended test comes first, so an ended vote gets the finish class even when a
			// result exists; the result class applies only while it is open.
			if (currentservertime >= endtime) {
				html += "<div class='vote-action-finish' id='vote_" + modelVoteMsg.getVote_id() + "_action'>";
			} else if (modelVoteResult != null) {
				html += "<div class='vote-action-result' id='vote_" + modelVoteMsg.getVote_id() + "_action'>";
			} else {
				html += "<div class='vote-action-wrap' id='vote_" + modelVoteMsg.getVote_id() + "_action'>";
			}
			html += "<div class='vote-action'>";
			html += "<a class='vote-role vote-role1'>";
			html += "<span></span>";
			// The picture slots check the size and fall back to an empty src, but the vote buttons
			// below do not.
			html += "<img src='" + (modelVoteMsg.getList().size() > 0 ? modelVoteMsg.getList().get(0).getOption() : "") + "' alt='' >";
			html += "</a>";
			html += "<div class='vote-vs'></div>";
			html += "<a class='vote-role vote-role2'>";
			html += "<span></span>";
			html += "<img src='" + (modelVoteMsg.getList().size() > 1 ? modelVoteMsg.getList().get(1).getOption() : "") + "' alt=''>";
			html += "</a>";
			html += "</div>";

			html += "<div id='div_btn' class='vote-btns'>";
			// Both buttons read options 0 and 1 without a size check, so this layout needs at
			// least two options. Side numbers '1' and '2' go to vote_btn with the vote id and that
			// option's opid.
			html += "<a class='vote-btn' onclick=\"vote_btn('1','" + modelVoteMsg.getVote_id() + "','" + modelVoteMsg.getList().get(0).getOpid() + "')\">投票</a>";
			html += "<a class='vote-btn' onclick=\"vote_btn('2','" + modelVoteMsg.getVote_id() + "','" + modelVoteMsg.getList().get(1).getOpid() + "')\">投票</a>";
			html += "</div>";
			html += "<div id='div_over' class='vote-finish'>";
			html += "投票已结束";
			html += "</div>";
			html += "<div id='div_result' class='vote-result'>";
			// Map values are used both as visible text and as a CSS width, so they are expected to
			// be percentage strings such as "62%"; an opid missing from the map prints "null".
			if (modelVoteResult != null) {
				html += "<span id='span_" + modelVoteMsg.getVote_id() + "_left'>" + modelVoteResult.getMap().get(modelVoteMsg.getList().get(0).getOpid()) + "</span>";
			} else {
				// With no result both sides show 50% and each bar takes half the width.
				html += "<span id='span_" + modelVoteMsg.getVote_id() + "_left'>50%</span>";
			}
			html += "<span class='vote-pct-wrap'>";
			if (modelVoteResult != null) {
				html += "<div id='div_" + modelVoteMsg.getVote_id() + "_left' class='vote-pct vote-pct-red' style='width:" + modelVoteResult.getMap().get(modelVoteMsg.getList().get(0).getOpid()) + "'></div>";
				html += "<div id='div_" + modelVoteMsg.getVote_id() + "_right' class='vote-pct vote-pct-blue' style='width:" + modelVoteResult.getMap().get(modelVoteMsg.getList().get(1).getOpid()) + "'></div>";
			} else {
				html += "<div id='div_" + modelVoteMsg.getVote_id() + "_left' class='vote-pct vote-pct-red' style='width:50%'></div>";
				html += "<div id='div_" + modelVoteMsg.getVote_id() + "_right' class='vote-pct vote-pct-blue' style='width:50%'></div>";
			}
			html += "</span>";
			if (modelVoteResult != null) {
				html += "<span id='span_" + modelVoteMsg.getVote_id() + "_right'>" + modelVoteResult.getMap().get(modelVoteMsg.getList().get(1).getOpid()) + "</span>";
			} else {
				html += "<span id='span_" + modelVoteMsg.getVote_id() + "_right'>50%</span>";
			}
			html += "</div>";
			html += "</div>";
			html += "</div>";
		} else if (modelVoteMsg.getVote_type().equals("2")) {
			html += "";
			html += "<div class='vote-wrap'>";
			html += "<h3>" + modelVoteMsg.getVote_title() + "</h3>";
			html += "<div class='vote-desc'>" + modelVoteMsg.getVote_desc() + "</div>";
			html += "<div class=''>";
			html += "<div class='check-vote-action'>";
			html += "<ul>";
			// One li per option. The radio inputs below share the name raido_ plus the vote id, so
			// only one option can be chosen per vote.
			for (int i = 0; i < modelVoteMsg.getList().size(); i++) {
				// Once a result is shown the item's bottom border is set to zero width.
				html += "<li id='li_" + modelVoteMsg.getList().get(i).getOpid() + "' class='check-vote-item'  " + (modelVoteResult != null ? "style='border-bottom: 0px solid #f3f3f3;' " : "") + ">";
				html += "<label class='vote-check-wrap'>";
				html += "<div class='check-vote-item-wrap'>";

				// Inputs appear only while the vote is open and not yet cast; in every other state
				// the items are display-only.
				if (currentservertime < endtime && modelVoteResult == null) {
					html += "<span name='span_checkbox_" + modelVoteMsg.getVote_id() + "' >";
					// clickvoteitem receives the input's id, the option id and the vote id, in
					// that order.
					html += "<input id='input_" + modelVoteMsg.getList().get(i).getOpid() + "' type='radio'  value='" + modelVoteMsg.getList().get(i).getOpid() + "'  name='raido_" + modelVoteMsg.getVote_id() + "' onclick=\"clickvoteitem('input_" + modelVoteMsg.getList().get(i).getOpid() + "','" + modelVoteMsg.getList().get(i).getOpid() + "','" + modelVoteMsg.getVote_id() + "')\">";
					html += "<span class='vote-check-circular'></span>";
					html += "</span>";
				}
				// getImage() must not be null. An empty image hides the image slot and indents the
				// text by 15px instead.
				if (modelVoteMsg.getList().get(i).getImage().length() != 0) {
					html += "<div class='check-vote-img'><img alt='' src='" + modelVoteMsg.getList().get(i).getImage() + "' style='width: 40px;height: 40px;'></div>";
					html += "<div class='check-vote-txt' >" + modelVoteMsg.getList().get(i).getOption() + "</div>";
				} else {
					html += "<div class='check-vote-img'  style='display: none;'></div>";
					html += "<div class='check-vote-txt' style='margin-left: 15px;'>" + modelVoteMsg.getList().get(i).getOption() + "</div>";
				}
				html += "</div>";
				html += "</label>";
				if (modelVoteResult != null) {
					html += "<div id='divview_" + modelVoteMsg.getList().get(i).getOpid() + "' class='check-vote-result'>";
					html += "<div class='check-vote-pct-wrap'>";

					// Options the user chose, found in the merged optlist, get the mycheck class;
					// the bar width is always that option's own percentage.
					if (isExistAnswer(modelVoteResult.getOptlist(), modelVoteMsg.getList().get(i).getOpid())) {
						html += "<div id='divvote_" + modelVoteMsg.getVote_id() + "' class='check-vote-pct-mycheck' style='width: " + modelVoteResult.getMap().get(modelVoteMsg.getList().get(i).getOpid()) + ";'></div>";
					} else {
						html += "<div id='divvote_" + modelVoteMsg.getVote_id() + "' class='check-vote-pct' style='width: " + modelVoteResult.getMap().get(modelVoteMsg.getList().get(i).getOpid()) + ";'></div>";
					}
					html += "</div>";
					html += "<div id='divdata_" + modelVoteMsg.getList().get(i).getOpid() + "' class='check-vote-pct-num'>" + modelVoteResult.getMap().get(modelVoteMsg.getList().get(i).getOpid()) + "</div>";
					html += "</div>";
				} else {
					// Without a result the block is emitted hidden, with 50% placeholders, so the
					// script has elements with these ids to fill and show after voting.
					html += "<div id='divview_" + modelVoteMsg.getList().get(i).getOpid() + "' class='check-vote-result'  style='display: none;'>";
					html += "<div class='check-vote-pct-wrap'>";
					html += "<div id='divvote_" + modelVoteMsg.getList().get(i).getOpid() + "' class='check-vote-pct' style='width: 50%;'></div>";
					html += "</div>";
					html += "<div id='divdata_" + modelVoteMsg.getList().get(i).getOpid() + "' class='check-vote-pct-num'>50%</div>";
					html += "</div>";
				}
				html += "</li>";
			}
			html += "</ul>";
			// Three button states: ended gives an inert "ended" link, open and not voted gives the
			// submitVote link, and open but already voted gives no button.
			if (currentservertime >= endtime) {
				html += "<a id='submitbtn_" + modelVoteMsg.getVote_id() + "' href='##' class='btn-vote btn-vote-end'>已结束</a>";
			} else {
				if (modelVoteResult == null) {
					html += "<a id='submitbtn_" + modelVoteMsg.getVote_id() + "'"
							+ "href='##' class='btn-vote btn-vote-end'  style='color: #FFFFFF;' onclick=\"submitVote('" + modelVoteMsg.getVote_id() + "')\">投票并查看结果</a>";
				}
			}
			html += "</div>";
			html += "</div>";
			html += "</div>";
		} else if (modelVoteMsg.getVote_type().equals("3")) {
			html += "";
			html += "<div class='vote-wrap'>";
			html += "<h3>" + modelVoteMsg.getVote_title() + "</h3>";
			html += "<div class='vote-desc'>" + modelVoteMsg.getVote_desc() + "</div>";
			html += "<div class=''>";
			html += "<div class='check-vote-action'>";
			html += "<ul>";
			// Same structure as type "4", except the li and the label also carry onclick handlers
			// calling vote_btn with the fixed arguments '1','2','3'.
			for (int i = 0; i < modelVoteMsg.getList().size(); i++) {
				html += "<li id='li_" + modelVoteMsg.getList().get(i).getOpid() + "' class='check-vote-item'  " + (modelVoteResult != null ? "style='border-bottom: 0px solid #f3f3f3;' " : "") + " onclick='vote_btn('1','2','3')'>";
				html += "<label class='vote-check-wrap' onclick='vote_btn('1','2','3')'>";
				html += "<div class='check-vote-item-wrap'>";

				if (currentservertime < endtime && modelVoteResult == null) {
					html += "<span name='span_checkbox_" + modelVoteMsg.getVote_id() + "' >";
					// The checkboxes share one name per vote but, unlike radios, allow several
					// options to be ticked.
					html += "<input id='checkbox_" + modelVoteMsg.getList().get(i).getOpid() + "' type='checkbox' name='checkbox_" + modelVoteMsg.getVote_id() + "' onclick=\"clickvoteitem('checkbox_" + modelVoteMsg.getList().get(i).getOpid() + "','" + modelVoteMsg.getList().get(i).getOpid() + "','" + modelVoteMsg.getVote_id() + "')\">";
					html += "<span class='vote-check'></span>";
					html += "</span>";
				}
				if (modelVoteMsg.getList().get(i).getImage().length() != 0) {
					html += "<div class='check-vote-img'><img alt='' src='" + modelVoteMsg.getList().get(i).getImage() + "' style='width: 40px;height: 40px;'></div>";
					html += "<div class='check-vote-txt' >" + modelVoteMsg.getList().get(i).getOption() + "</div>";
				} else {
					html += "<div class='check-vote-img'  style='display: none;'></div>";
					html += "<div class='check-vote-txt' style='margin-left: 15px;'>" + modelVoteMsg.getList().get(i).getOption() + "</div>";
				}
				html += "</div>";
				html += "</label>";
				if (modelVoteResult != null) {
					html += "<div id='divview_" + modelVoteMsg.getList().get(i).getOpid() + "' class='check-vote-result'>";
					html += "<div class='check-vote-pct-wrap'>";

					if (isExistAnswer(modelVoteResult.getOptlist(), modelVoteMsg.getList().get(i).getOpid())) {
						html += "<div id='divvote_" + modelVoteMsg.getVote_id() + "' class='check-vote-pct-mycheck' style='width: " + modelVoteResult.getMap().get(modelVoteMsg.getList().get(i).getOpid()) + ";'></div>";
					} else {
						html += "<div id='divvote_" + modelVoteMsg.getVote_id() + "' class='check-vote-pct' style='width: " + modelVoteResult.getMap().get(modelVoteMsg.getList().get(i).getOpid()) + ";'></div>";
					}
					html += "</div>";
					html += "<div id='divdata_" + modelVoteMsg.getList().get(i).getOpid() + "' class='check-vote-pct-num'>" + modelVoteResult.getMap().get(modelVoteMsg.getList().get(i).getOpid()) + "</div>";
					html += "</div>";
				} else {
					html += "<div id='divview_" + modelVoteMsg.getList().get(i).getOpid() + "' class='check-vote-result'  style='display: none;'>";
					html += "<div class='check-vote-pct-wrap'>";
					html += "<div id='divvote_" + modelVoteMsg.getList().get(i).getOpid() + "' class='check-vote-pct' style='width: 50%;'></div>";
					html += "</div>";
					html += "<div id='divdata_" + modelVoteMsg.getList().get(i).getOpid() + "' class='check-vote-pct-num'>50%</div>";
					html += "</div>";
				}
				html += "</li>";
			}
			html += "</ul>";
			if (currentservertime >= endtime) {
				html += "<a id='submitbtn_" + modelVoteMsg.getVote_id() + "' href='##' class='btn-vote btn-vote-end'>已结束</a>";
			} else {
				if (modelVoteResult == null) {
					html += "<a id='submitbtn_" + modelVoteMsg.getVote_id() + "' href='##' class='btn-vote btn-vote-end'  style='color: #FFFFFF;' onclick=\"submitVote('" + modelVoteMsg.getVote_id() + "')\">投票并查看结果</a>";
				}
			}
			html += "</div>";
			html += "</div>";
			html += "</div>";
		} else if (modelVoteMsg.getVote_type().equals("4")) {
			html += "";
			html += "<div class='vote-wrap'>";
			html += "<h3>" + modelVoteMsg.getVote_title() + "</h3>";
			html += "<div class='vote-desc'>" + modelVoteMsg.getVote_desc() + "</div>";
			html += "<div class=''>";
			html += "<div class='check-vote-action'>";
			html += "<ul>";
			// Checkbox list like type "3" without the extra li and label handlers; the result and
			// button logic is the same.
			for (int i = 0; i < modelVoteMsg.getList().size(); i++) {
				html += "<li id='li_" + modelVoteMsg.getList().get(i).getOpid() + "' class='check-vote-item' " + (modelVoteResult != null ? "style='border-bottom: 0px solid #f3f3f3;' " : "") + ">";
				html += "<label class='vote-check-wrap'>";
				html += "<div class='check-vote-item-wrap'>";

				if (currentservertime < endtime && modelVoteResult == null) {
					html += "<span name='span_checkbox_" + modelVoteMsg.getVote_id() + "' >";
					html += "<input id='checkbox_" + modelVoteMsg.getList().get(i).getOpid() + "' type='checkbox' name='checkbox_" + modelVoteMsg.getVote_id() + "'  onclick=\"clickvoteitem('checkbox_" + modelVoteMsg.getList().get(i).getOpid() + "','" + modelVoteMsg.getList().get(i).getOpid() + "','" + modelVoteMsg.getVote_id() + "')\">";
					html += "<span class='vote-check'></span>";
					html += "</span>";
				}
				if (modelVoteMsg.getList().get(i).getImage().length() != 0) {
					html += "<div class='check-vote-img'><img alt='' src='" + modelVoteMsg.getList().get(i).getImage() + "' style='width: 40px;height: 40px;'></div>";
					html += "<div class='check-vote-txt' >" + modelVoteMsg.getList().get(i).getOption() + "</div>";
				} else {
					html += "<div class='check-vote-img'  style='display: none;'></div>";
					html += "<div class='check-vote-txt' style='margin-left: 15px;'>" + modelVoteMsg.getList().get(i).getOption() + "</div>";
				}
				html += "</div>";
				html += "</label>";
				if (modelVoteResult != null) {
					html += "<div id='divview_" + modelVoteMsg.getList().get(i).getOpid() + "' class='check-vote-result'>";
					html += "<div class='check-vote-pct-wrap'>";

					if (isExistAnswer(modelVoteResult.getOptlist(), modelVoteMsg.getList().get(i).getOpid())) {
						html += "<div id='divvote_" + modelVoteMsg.getVote_id() + "' class='check-vote-pct-mycheck' style='width: " + modelVoteResult.getMap().get(modelVoteMsg.getList().get(i).getOpid()) + ";'></div>";
					} else {
						html += "<div id='divvote_" + modelVoteMsg.getVote_id() + "' class='check-vote-pct' style='width: " + modelVoteResult.getMap().get(modelVoteMsg.getList().get(i).getOpid()) + ";'></div>";
					}
					html += "</div>";
					html += "<div id='divdata_" + modelVoteMsg.getList().get(i).getOpid() + "' class='check-vote-pct-num'>" + modelVoteResult.getMap().get(modelVoteMsg.getList().get(i).getOpid()) + "</div>";
					html += "</div>";
				} else {
					html += "<div id='divview_" + modelVoteMsg.getList().get(i).getOpid() + "' class='check-vote-result'  style='display: none;'>";
					html += "<div class='check-vote-pct-wrap'>";
					html += "<div id='divvote_" + modelVoteMsg.getList().get(i).getOpid() + "' class='check-vote-pct' style='width: 50%;'></div>";
					html += "</div>";
					html += "<div id='divdata_" + modelVoteMsg.getList().get(i).getOpid() + "' class='check-vote-pct-num'>50%</div>";
					html += "</div>";
				}
				html += "</li>";
			}
			html += "</ul>";
			// Same three button states as the other list layouts.
			if (currentservertime >= endtime) {
				html += "<a id='submitbtn_" + modelVoteMsg.getVote_id() + "' href='##' class='btn-vote btn-vote-end'>已结束</a>";
			} else {
				if (modelVoteResult == null) {
					html += "<a id='submitbtn_" + modelVoteMsg.getVote_id() + "' href='##' class='btn-vote btn-vote-end'  style='color: #FFFFFF;' onclick=\"submitVote('" + modelVoteMsg.getVote_id() + "')\">投票并查看结果</a>";
				}
			}
			html += "</div>";
			html += "</div>";
			html += "</div>";
		}

		return html;
	}

	/**
	 * Linear search: true when any element equals str. Elements must not be null; a null str
	 * always gives false.
	 */
	public static boolean isExistAnswer(List<String> answer, String str) {
		for (int i = 0; i < answer.size(); i++) {
			if (answer.get(i).equals(str)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 相关新闻Html
	 * 
	 * @param list
	 *            新闻列表
	 * @return
	 */
	public static String getRelevantNewsHtml(List<ModelrelativeNews> list) {
		String html = "";
		// list must not be null. An empty list returns "" with no header, so the caller can append
		// the result unconditionally.
		if (list.size() > 0) {
			/*-------------------------------------- 分割线　头 --------------------------------------*/
			html += "<div class='news-channel'>";
			html += "<span>相关新闻</span>";
			html += "</div>";
			/*-------------------------------------- 相关新闻 栏目　头 起 --------------------------------------*/
			html += "<div class='row'>";
			for (int i = 0; i < list.size(); i++) {
				/*---------------- html 相关新闻*/
				html += " <div class='col-50' onclick=\"xgxw('" + i + "')\" style='display: block;'>";
				html += "<a data-handler='scanNewDetail'>";
				/* 		手机预览图标签 */
				String preImgUrl = "https://img.news-site.example/image/404/268x268.png";// 没有预览图,则显示404图片
				if (list.get(i).getThumblist().size() > 0) {
					preImgUrl = list.get(i).getThumblist().get(0);
				}
				html += "<picture><img class='' src='" + preImgUrl + "'>";
				html += "</picture>";

				html += "<p>" + list.get(i).getTitle() + "</p>";

				html += "</a>";
				html += "<div class='news-date'>";

				// pub_type "7", "8" and "13" add a coloured label for live, feature and topic
				// items; other types get none. getPub_type() must not be null.
				if (list.get(i).getPub_type().equals("7")) {
					html += "<span style='margin-right: 10px; color: #006DC7;'>直播</span>";
				} else if (list.get(i).getPub_type().equals("8")) {
					html += "<span style='margin-right: 10px; color: #006DC7;'>专题</span>";
				} else if (list.get(i).getPub_type().equals("13")) {
					html += "<span style='margin-right: 10px; color: #006DC7;'>话题</span>";
				}
				// The channel and the send time are each shown only when non-empty; both getters
				// must not return null.
				if (list.get(i).getChannel().length() > 0) {
					html += "<span style='margin-right: 10px;'>" + list.get(i).getChannel() + "</span>";
				}
				if (list.get(i).getSendtime().length() > 0) {
					// The send time in seconds gets "000" appended, as with comment times, before
					// DateOpt renders it as relative time.
					html += "<span>" + DateOpt.friendly_time(list.get(i).getSendtime() + "000") + "</span>";
				}
				html += "</div>";
				html += "</div>";
			}
			html += "</div>";
			/*-------------------------------------- 相关新闻 栏目　头 终 --------------------------------------*/
		}
		return html;
	}

	/**
	 * 评分区域的html
	 * 
	 * @return
	 */
	public static String getCommentRankHtml() {

		// Static markup with no inputs; every call returns the same string.
		String html = "";
		// 评分
		html += "<div id='div_commentrank' class='cmt-star'>";
		html += "<style>.ablue,.ablue:hover,.ablue:active,.ablue:focus,.ablue:visited {color:#168EFF}</style>";
		// The score panel starts hidden and holds the fixed text 8.9, which the page script is
		// left to replace and reveal.
		html += "<div class='cmt-star-score' id='score' style='display: none'>";

		html += "<div id='div_commentrank_score' style='line-height:1'>8.9</div>";
		html += "<img src='css/grade-logo.png' alt=''>";
		html += "</div>";
		html += "<div class='cmt-star-actions' id='actions'>";
		// commentrank receives '0' from the bad image and '1' from the good one. The css/ paths
		// are relative to the page's base URL.
		html += "<a href='##' style='margin-right:50px'  onclick=\"commentrank('0')\"><img src='css/bad.png' alt=''><span></span>";
		html += "</a>";
		html += "<a href='##' style='text-indent: 2em' onclick=\"commentrank('1')\"><img src='css/good.png' alt=''>";
		html += "<span></span>";
		html += "</a>";
		html += "</div>";
		html += "<div style=\"text-align: center;font-size: 16px; margin-top: 10px;\">";
		html += "<a href='##' class='ablue' color='#168eff' onclick=\"scancommentrank()\">查看排行榜</a>";
		html += "</div>";
		html += "</div>";

		return html;

	}

	/**
	 * Returns the name unchanged, with no markup or escaping.
	 */
	public static String getAuthorHtml(String authorname) {
		return authorname;
	}

	/**
	 * Builds author links: names that duplicate a clickable author are removed from plainAuthors
	 * first, which changes the caller's list, then plain names are rendered grey and clickable
	 * ones blue.
	 */
	public static String getAuthorHtml(List<ModelAuthor> clickableAuthors,List<String> plainAuthors) {
		int i = 0;
		// 去掉与可点击作者重名的普通作者
		while (i < clickableAuthors.size()){
			int j = 0;
			while (j < plainAuthors.size()){
				if (clickableAuthors.get(i).getRealname().equals(plainAuthors.get(j))){
					// The break removes only the first match per clickable author: clickable [A]
					// with plain [A, B, A] leaves plain [B, A].
					plainAuthors.remove(j);
					break;
				}
				j++;
			}
			i++;
		}
		String html = "";

		i = 0;
		// Plain names come before clickable ones in the output, whatever order the authors were
		// passed in.
		while (i< plainAuthors.size()){
			html += "<a  style='color: #666666; margin-left: 5px;' onmouseover='this.style.cursor=\"hand\"'>"+plainAuthors.get(i)+"</a>";
			i++;
		}

		for ( i = 0 ;i< clickableAuthors.size();i++) {
			// clickauthor receives the author's uid. Names are inserted without HTML encoding.
			html += "<a onclick=\"clickauthor('"+clickableAuthors.get(i).getUid()+"')\" style='color: #338DDE; margin-left: 5px;' onmouseover='this.style.cursor=\"hand\"'>"+clickableAuthors.get(i).getRealname()+"</a>";
		}
		return html;
	}

	/**
	 * 添加热评 评论为null所显示的html
	 * 
	 * @return
	 */
	private static String addDataNullHtml() {
		// Placeholder shown in place of the comment list when there are no comments to render.
		return "<div id=\"div_comment_null\" style=\"text-align:center; width: 100%;\"><img src=\"detail_hot_comment.png\" style=\"width:40%;margin:1em auto\" /></div>";
	}
}
