// Part of the stand-in server (see StandInServer): the careers area. Jobs and companies, search and
// paged browse, job and company pages, applying and saving jobs, each user's résumé (basic info, job
// wishes, certificates, work and education entries), company messages, and the OA check-in record.
// The job routes sit on the separate /jobcarnoc/ entry script ("jobcarnoc|home/index/..."), answer
// "10000" (ok), "10002" (ok, nothing more) or "30000" (session bad); the search on the main script
// answers "1000000", as does the career list of the career picker.
// Data: data/career.json.
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CareerRoutes {

	private static final int PAGE = 10;
	private static final String JC = "jobcarnoc|home/index/";

	private final StandInServer server;
	private final Store store;

	public CareerRoutes(StandInServer s) {
		server = s;
		store = s.store;
		s.route(JC + "SearchJobs", this::browse);
		s.route(JC + "SearchByWords", this::searchByWords);
		s.route("home/job/search", this::search);
		s.route(JC + "JobDetail_html", this::jobDetail);
		s.route(JC + "CorpDetail_html", this::corpDetail);
		s.route(JC + "FavJob", this::collect);
		s.route(JC + "ApplyJobs", this::apply);
		s.route(JC + "ApplyRecord", r -> records(r, "career_applies"));
		s.route(JC + "JobCollect", r -> records(r, "career_favs"));
		s.route(JC + "DeleteApplyRecord", r -> delete(r, "career_applies", "jobapplyid"));
		s.route(JC + "DeleteCollectRecord", r -> delete(r, "career_favs", "jobcollectid"));
		s.route(JC + "JobMsg", this::messages);
		s.route(JC + "JobMsgDetail", this::message);
		s.route(JC + "DeleteMsgRecord", r -> delete(r, "career_msgs", "msgid"));
		s.route(JC + "ResumeCenter", this::resumeCenter);
		s.route(JC + "ResumeSecret", this::secret);
		s.route(JC + "ResumeManage", this::resumeManage);
		s.route(JC + "ResumeBasicinfo", this::basicInfo);
		s.route(JC + "CompleteResume", this::complete);
		s.route(JC + "AlterResume_intensionjob", r -> saveFields(r, "jobtype", "jobcity", "jobsalary"));
		s.route(JC + "AlterResume_cert", r -> saveFields(r, "cert1", "cert2", "cert3"));
		s.route(JC + "AlterResume_work", r -> entry(r, "career_work", "workid", WORK));
		s.route(JC + "AlterResume_edu", r -> entry(r, "career_edu", "eduid", EDU));
		s.route(JC + "Deletework_experience", r -> deleteEntry(r, "career_work", "workid"));
		s.route(JC + "Deleteedu_experience", r -> deleteEntry(r, "career_edu", "eduid"));
		s.route("home/OAWork/getCardRecords", this::cardRecords);
		s.route("home/user/getCareer", this::careers);
	}

	/** Posted field -> kept field of a work entry and of an education entry. */
	private static final String[][] WORK = {{"position", "position"}, {"intr", "intr"}, {"corpname", "corpname"},
			{"workstartyear", "startyear"}, {"workendyear", "endyear"}, {"salary", "salary"}};
	private static final String[][] EDU = {{"unid", "unid"}, {"unname", "schoolname"}, {"prof", "prof"},
			{"profcode", "profcode"}, {"edustartyear", "startyear"}, {"eduendyear", "endyear"}, {"edu", "edu"}};

	private static Map<String, Object> ok(Object... keysAndValues) {
		Map<String, Object> map = Json.map("code", "10000", "msg", "操作成功");
		map.putAll(Json.map(keysAndValues));
		return map;
	}

	private static Map<String, Object> relogin() {
		return Json.fail("30000", "请重新登录");
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	private static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	private static List<String> ids(String csv) {
		List<String> out = new ArrayList<>();
		for (String id : csv.split(",")) {
			if (!id.trim().isEmpty()) {
				out.add(id.trim());
			}
		}
		return out;
	}

	/** The id of the signed-in user, or null when the session is unknown. */
	private String uid(Request r) {
		Map<String, Object> session = store.find("sessions", "sessionID", r.param("sessionID"));
		if (session == null) {
			session = store.find("sessions", "sessionID", r.param("sessionid"));
		}
		return session == null ? null : str(session.get("uid"));
	}

	private Map<String, Object> job(Object jobid) {
		return store.find("career_jobs", "jobid", jobid);
	}

	private Map<String, Object> corp(Object corpid) {
		return store.find("career_corps", "corpid", corpid);
	}

	/** A job as the lists show it: posttime, jobid, jobname, corpname, projectid, corpid. */
	private Map<String, Object> position(Map<String, Object> job) {
		return Json.map("posttime", job.get("posttime"), "jobid", job.get("jobid"), "jobname", job.get("jobname"),
				"corpname", str(corp(job.get("corpid")).get("corpname")), "projectid", job.get("projectid"),
				"corpid", job.get("corpid"));
	}

	private boolean matches(Map<String, Object> job, String words) {
		String w = words.trim().toLowerCase();
		return str(job.get("jobname")).toLowerCase().contains(w) || str(job.get("jobtype")).toLowerCase().contains(w)
				|| str(corp(job.get("corpid")).get("corpname")).toLowerCase().contains(w);
	}

	private Object page(List<Map<String, Object>> rows, int page) {
		int from = Math.max(0, (Math.max(page, 1) - 1) * PAGE);
		List<Map<String, Object>> out = new ArrayList<>();
		for (int i = from; i < rows.size() && i < from + PAGE; i++) {
			out.add(rows.get(i));
		}
		Map<String, Object> answer = ok("data", out);
		if (out.isEmpty()) {
			answer.put("code", "10002");
			answer.put("msg", "没有更多了");
		}
		return answer;
	}

	private Object browse(Request r) {
		if (uid(r) == null) {
			return relogin();
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> job : store.list("career_jobs")) {
			rows.add(position(job));
		}
		return page(rows, r.paramInt("page", 1));
	}

	private Object searchByWords(Request r) {
		if (uid(r) == null) {
			return relogin();
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> job : store.list("career_jobs")) {
			if (matches(job, r.param("words"))) {
				rows.add(position(job));
			}
		}
		return page(rows, r.paramInt("page", 1));
	}

	/** The main server's search: q, and lt = the last job id already shown. */
	private Object search(Request r) {
		List<Map<String, Object>> found = new ArrayList<>();
		boolean after = r.param("lt").isEmpty();
		for (Map<String, Object> job : store.list("career_jobs")) {
			if (!after) {
				after = str(job.get("jobid")).equals(r.param("lt"));
				continue;
			}
			if (found.size() < PAGE && matches(job, r.param("q"))) {
				found.add(Json.map("posttime", job.get("posttime"), "job_id", job.get("jobid"),
						"job_title", job.get("jobname"), "corp_name", str(corp(job.get("corpid")).get("corpname")),
						"projectid", job.get("projectid"), "corpid", job.get("corpid")));
			}
		}
		return Json.ok("list", found);
	}

	private Object jobDetail(Request r) {
		if (uid(r) == null) {
			return relogin();
		}
		Map<String, Object> job = job(r.param("jobid"));
		if (job == null) {
			return Json.fail("10001", "职位不存在");
		}
		Map<String, Object> corp = corp(job.get("corpid"));
		String html = "<html><body><h3>" + job.get("jobname") + "</h3>"
				+ "<p><a href=\"" + server.base() + "/jobcarnoc/corp?corpid=" + job.get("corpid") + "\">"
				+ corp.get("corpname") + "</a></p><p>" + job.get("posttime") + "</p>"
				+ "<div>" + job.get("content") + "</div></body></html>";
		return ok("data", html, "projectid", job.get("projectid"));
	}

	private Object corpDetail(Request r) {
		if (uid(r) == null) {
			return relogin();
		}
		Map<String, Object> corp = corp(r.param("corpid"));
		if (corp == null) {
			return Json.fail("10001", "公司不存在");
		}
		return ok("data", "<html><body><h3>" + corp.get("corpname") + "</h3><div>" + corp.get("content")
				+ "</div></body></html>");
	}

	private Object collect(Request r) {
		String uid = uid(r);
		if (uid == null) {
			return relogin();
		}
		for (String jobid : ids(r.param("jobid"))) {
			if (job(jobid) != null && mine("career_favs", uid, jobid) == null) {
				store.add("career_favs", Json.map("uid", uid, "jobid", jobid, "posttime", now()));
			}
		}
		return ok("msg", "收藏成功");
	}

	private Object apply(Request r) {
		String uid = uid(r);
		if (uid == null) {
			return relogin();
		}
		if (store.find("career_resumes", "uid", uid) == null) {
			return Json.fail("10001", "您还没有简历哦");
		}
		List<String> projects = ids(r.param("projectid"));
		List<String> jobs = ids(r.param("jobid"));
		for (int i = 0; i < jobs.size(); i++) {
			if (job(jobs.get(i)) != null && mine("career_applies", uid, jobs.get(i)) == null) {
				store.add("career_applies", Json.map("uid", uid, "jobid", jobs.get(i),
						"projectid", i < projects.size() ? projects.get(i) : "", "posttime", now(), "status", "0"));
			}
		}
		return ok("msg", "申请成功");
	}

	private Map<String, Object> mine(String key, String uid, String jobid) {
		for (Map<String, Object> row : store.where(key, "uid", uid)) {
			if (str(row.get("jobid")).equals(jobid)) {
				return row;
			}
		}
		return null;
	}

	/** The user's applications or saved jobs, newest first. */
	private Object records(Request r, String key) {
		String uid = uid(r);
		if (uid == null) {
			return relogin();
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> row : store.where(key, "uid", uid)) {
			Map<String, Object> job = job(row.get("jobid"));
			rows.add(0, Json.map("posttime", row.get("posttime"), "jobname", job.get("jobname"),
					"corpname", str(corp(job.get("corpid")).get("corpname")), "jobid", job.get("jobid"),
					"id", row.get("id"), "status", row.containsKey("status") ? row.get("status") : "1",
					"isexpire", str(job.get("isexpire")).isEmpty() ? "0" : job.get("isexpire")));
		}
		return page(rows, r.paramInt("page", 1));
	}

	private Object delete(Request r, String key, String param) {
		String uid = uid(r);
		if (uid == null) {
			return relogin();
		}
		for (String id : ids(r.param(param))) {
			store.list(key).removeIf(row -> str(row.get("id")).equals(id) && str(row.get("uid")).equals(uid));
		}
		return ok("msg", "删除成功");
	}

	private Object messages(Request r) {
		String uid = uid(r);
		if (uid == null) {
			return relogin();
		}
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> msg : store.where("career_msgs", "uid", uid)) {
			rows.add(0, Json.map("posttime", msg.get("posttime"), "corpname",
					str(corp(msg.get("corpid")).get("corpname")), "id", msg.get("id"), "readed", msg.get("readed")));
		}
		return page(rows, r.paramInt("page", 1));
	}

	private Object message(Request r) {
		String uid = uid(r);
		if (uid == null) {
			return relogin();
		}
		Map<String, Object> msg = store.find("career_msgs", "id", r.param("msgid"));
		if (msg == null || !str(msg.get("uid")).equals(uid)) {
			return Json.map("code", "10001", "msg", "消息不存在", "data", Json.map());
		}
		msg.put("readed", "1");
		return ok("data", Json.map("posttime", msg.get("posttime"), "content", msg.get("content"),
				"corpname", str(corp(msg.get("corpid")).get("corpname"))));
	}

	private Map<String, Object> resume(String uid) {
		return store.find("career_resumes", "uid", uid);
	}

	/** The user's flagcn as the login and user-info answers give it: "1" with a stored résumé, else "0". */
	static String flagcn(Store store, Object uid) {
		return store.find("career_resumes", "uid", uid) == null ? "0" : "1";
	}

	private Object resumeCenter(Request r) {
		String uid = uid(r);
		if (uid == null) {
			return relogin();
		}
		Map<String, Object> resume = resume(uid);
		int unread = 0;
		for (Map<String, Object> msg : store.where("career_msgs", "uid", uid)) {
			unread += "1".equals(str(msg.get("readed"))) ? 0 : 1;
		}
		return ok("data", Json.map("viewcount", resume == null ? "0" : str(resume.get("viewcount")),
				"applycount", String.valueOf(store.where("career_applies", "uid", uid).size()),
				"favcount", String.valueOf(store.where("career_favs", "uid", uid).size()),
				"msgcount", unread, "secret", resume == null ? 0 : Integer.parseInt(str(resume.get("secret")))));
	}

	private Object secret(Request r) {
		String uid = uid(r);
		if (uid == null) {
			return relogin();
		}
		Map<String, Object> resume = resume(uid);
		if (resume == null) {
			return Json.fail("10001", "您还没有简历哦");
		}
		resume.put("secret", "1".equals(r.param("secret")) ? "1" : "0");
		return ok("msg", "设置成功");
	}

	/** Names for comma-joined ids, from the id -> name table kept under key. */
	@SuppressWarnings("unchecked")
	private String names(String key, String csv) {
		Map<String, Object> table = (Map<String, Object>) store.get(key);
		List<String> out = new ArrayList<>();
		for (String id : ids(csv)) {
			if (table != null && table.get(id) != null) {
				out.add(str(table.get(id)));
			}
		}
		return String.join(",", out);
	}

	private Object resumeManage(Request r) {
		String uid = uid(r);
		if (uid == null) {
			return Json.map("code", "30000", "msg", "请重新登录", "data", Json.map());
		}
		Map<String, Object> resume = resume(uid);
		if (resume == null) {
			return Json.map("code", "10001", "msg", "您还没有简历哦", "data", Json.map());
		}
		String age = "";
		try {
			age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(str(resume.get("birthyear"))));
		} catch (NumberFormatException e) {
			// no birth year kept
		}
		Map<String, Object> basic = Json.map("headimg", str(resume.get("headimg")), "username", str(resume.get("username")),
				"sex", str(resume.get("sex")), "email", str(resume.get("email")), "city", str(resume.get("city")),
				"workyears", str(resume.get("workyears")), "age", age, "mobile", str(resume.get("mobile")),
				"introduce", str(resume.get("introduce")), "birthyear", str(resume.get("birthyear")),
				"birthmonth", str(resume.get("birthmonth")));
		Map<String, Object> intension = Json.map("jobtypename", names("career_jobtypes", str(resume.get("jobtype"))),
				"jobcity", str(resume.get("jobcity")), "jobtype", str(resume.get("jobtype")),
				"jobsalary", str(resume.get("jobsalary")),
				"salarysection", names("career_salaries", str(resume.get("jobsalary"))));
		Map<String, Object> cert = Json.map("cert1", str(resume.get("cert1")), "cert2", str(resume.get("cert2")),
				"cert3", str(resume.get("cert3")));
		List<Map<String, Object>> work = new ArrayList<>();
		for (Map<String, Object> w : store.where("career_work", "uid", uid)) {
			work.add(Json.map("corpname", str(w.get("corpname")), "endyear", str(w.get("endyear")),
					"intr", str(w.get("intr")), "position", str(w.get("position")), "salary", str(w.get("salary")),
					"startyear", str(w.get("startyear")), "workid", w.get("id")));
		}
		List<Map<String, Object>> edu = new ArrayList<>();
		for (Map<String, Object> e : store.where("career_edu", "uid", uid)) {
			edu.add(Json.map("edu", str(e.get("edu")), "eduid", e.get("id"), "endyear", str(e.get("endyear")),
					"prof", str(e.get("prof")), "profcode", str(e.get("profcode")),
					"schoolname", str(e.get("schoolname")), "startyear", str(e.get("startyear")),
					"unid", str(e.get("unid"))));
		}
		return ok("data", Json.map("basicinfo", basic, "jobintension", intension, "cert", cert,
				"workexperience", work, "eduexperience", edu));
	}

	private Object basicInfo(Request r) {
		String uid = uid(r);
		if (uid == null) {
			return relogin();
		}
		Map<String, Object> resume = resume(uid);
		if (resume == null) {
			resume = store.add("career_resumes", Json.map("uid", uid, "secret", "0", "viewcount", "0", "city", "",
					"cert1", "", "cert2", "", "cert3", ""));
		}
		for (String field : Arrays.asList("username", "sex", "birthyear", "birthmonth", "workyears", "email",
				"introduce", "jobtype", "jobcity", "jobsalary", "mobile")) {
			resume.put(field, r.param(field));
		}
		if (!r.param("filename").isEmpty()) {
			resume.put("headimg", r.param("filename"));
		}
		return ok("msg", "保存成功");
	}

	private Object complete(Request r) {
		String uid = uid(r);
		if (uid == null) {
			return relogin();
		}
		Map<String, Object> resume = resume(uid);
		if (resume == null) {
			return Json.fail("10001", "您还没有简历哦");
		}
		if (!r.param("corpname").isEmpty()) {
			store.add("career_work", fields(r, WORK, Json.map("uid", uid)));
		}
		if (!r.param("unname").isEmpty()) {
			store.add("career_edu", fields(r, EDU, Json.map("uid", uid)));
		}
		for (String c : Arrays.asList("cert1", "cert2", "cert3")) {
			resume.put(c, r.param(c));
		}
		return ok("msg", "保存成功");
	}

	private static Map<String, Object> fields(Request r, String[][] names, Map<String, Object> row) {
		for (String[] n : names) {
			row.put(n[1], r.param(n[0]));
		}
		return row;
	}

	/** Keeps the request's values of these fields in the user's résumé. */
	private Object saveFields(Request r, String... fields) {
		String uid = uid(r);
		if (uid == null) {
			return relogin();
		}
		Map<String, Object> resume = resume(uid);
		if (resume == null) {
			return Json.fail("10001", "您还没有简历哦");
		}
		for (String field : fields) {
			resume.put(field, r.param(field));
		}
		return ok("msg", "保存成功");
	}

	/** Adds a work or education entry (id "") or changes the user's entry with that id. */
	private Object entry(Request r, String key, String idParam, String[][] names) {
		String uid = uid(r);
		if (uid == null) {
			return relogin();
		}
		if (resume(uid) == null) {
			return Json.fail("10001", "您还没有简历哦");
		}
		if (r.param(idParam).isEmpty()) {
			store.add(key, fields(r, names, Json.map("uid", uid)));
			return ok("msg", "添加成功");
		}
		Map<String, Object> row = store.find(key, "id", r.param(idParam));
		if (row == null || !str(row.get("uid")).equals(uid)) {
			return Json.fail("10001", "记录不存在");
		}
		fields(r, names, row);
		return ok("msg", "修改成功");
	}

	private Object deleteEntry(Request r, String key, String idParam) {
		String uid = uid(r);
		if (uid == null) {
			return relogin();
		}
		store.list(key).removeIf(row -> str(row.get("id")).equals(r.param(idParam)) && str(row.get("uid")).equals(uid));
		return ok("msg", "删除成功");
	}

	/** The career groups of the career picker, each with its careers named from the job types. */
	@SuppressWarnings("unchecked")
	private Object careers(Request r) {
		Map<String, Object> names = (Map<String, Object>) store.get("career_jobtypes");
		List<Map<String, Object>> groups = new ArrayList<>();
		for (Map<String, Object> g : store.list("career_groups")) {
			List<Map<String, Object>> careers = new ArrayList<>();
			for (Object id : (List<Object>) g.get("careers")) {
				careers.add(Json.map("careername", names.get(str(id)), "gid", g.get("gid"), "id", id));
			}
			groups.add(Json.map("gid", g.get("gid"), "careergroup", g.get("careergroup"), "status", g.get("status"),
					"list", careers));
		}
		return Json.ok("list", groups);
	}

	/** The OA punch record of an OA account (isAcc "1"): who, the last five days, today. */
	private Object cardRecords(Request r) {
		Map<String, Object> session = store.find("sessions", "sessionID", r.param("sid"));
		if (session == null || !str(session.get("uid")).equals(r.param("userid"))) {
			return Json.fail("30000", "请重新登录");
		}
		Map<String, Object> user = store.find("users", "id", r.param("userid"));
		Map<String, Object> card = store.find("career_cards", "uid", r.param("userid"));
		if (user == null || !"1".equals(str(user.get("isAcc"))) || card == null) {
			return Json.fail("10001", "不是OA用户");
		}
		Map<String, Object> list = new LinkedHashMap<>();
		List<?> five = (List<?>) card.get("five");
		list.put("five", five == null || five.isEmpty() ? "false" : five);
		list.put("today", card.get("today") == null ? new ArrayList<>() : card.get("today"));
		return ok("worker", Json.map("mobile", user.get("mobile"), "userid", user.get("id"), "name", card.get("name")),
				"list", list);
	}
}
