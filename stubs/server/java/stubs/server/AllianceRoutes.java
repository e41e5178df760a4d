/* Part of the stand-in for the app's backend server (see BackendServer): the game's alliances: war map, my alliance and its management, message boards, records, prize distribution and crystals. */
package stubs.server;

import static stubs.server.BackendServer.*;
import static stubs.server.GameRoutes.members;
import static stubs.server.GameRoutes.s;
import static stubs.server.GameRoutes.score;
import static stubs.server.GameRoutes.union;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

final class AllianceRoutes {

    static void register() {
        // the war map: every alliance's cells, the player's alliance, this season's bounty; an alliance's cells
        on("/gameUnionPit/getMapV2", AllianceRoutes::map);
        on("/gameUnionPit/getNumList", AllianceRoutes::pitNumbers);
        // the map's buttons: the big prizes won so far, and this season with last season's best two
        on("/gameUnionPriceRecord/getBigInfo", AllianceRoutes::bigPrizes);
        on("/gameUnionMatch/getMatch", AllianceRoutes::match);
        // management, by the leader: applications, members, intro; any member may leave
        on("/gameUnion/getManagerInfo", AllianceRoutes::managerInfo);
        on("/gameUnionApply/getApplyList", AllianceRoutes::applyList);
        on("/gameUnionApply/agreeApply", AllianceRoutes::agreeApply);
        on("/gameUnionMember/transfer", AllianceRoutes::transfer);
        on("/gameUnionMember/remove", AllianceRoutes::remove);
        on("/gameUnionMember/quit", AllianceRoutes::quit);
        on("/gameUnion/edit", AllianceRoutes::editIntro);
        on("/gameUnion/expandPerson2", AllianceRoutes::expand);
        // the message boards: the public one (type 0) and each alliance's (type 1, its members only)
        on("/gameUnionMessage/getList", AllianceRoutes::messages);
        on("/gameUnionMessage/addMessage", AllianceRoutes::addMessage);
        // records: the alliance's seasons, one season's detail, the player's own contributions
        on("/gameUnion/getRankInfo", AllianceRoutes::rankInfo);
        on("/gameUnionPriceRecord/getRecords", list("allianceRecords", "unionId"));
        on("/gameUnionPriceRecord/getRecordInfo", get("allianceRecords", "targetId"));
        on("/gameUnionContRecord/getMyList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : contributions(r)) out.add(c);
            return out;
        });
        on("/gameUnionContRecord/getMyData", AllianceRoutes::myData);
        // the season's prizes: the leader picks how one is shared, then gives it to a member
        on("/gameUnionMatch/getPrizeInfo", AllianceRoutes::prizeInfo);
        on("/gameUnionPriceRecord/setDisType", AllianceRoutes::setMode);
        on("/gameUnionPriceRecord/distribution", AllianceRoutes::distribute);
        // a prize the members scramble for: a member's points (their season score plus friends' help), the helpers
        on("/gameUnionFight/getMyInfo", AllianceRoutes::fight);
        on("/gameUnionFight/getUserList", AllianceRoutes::helpers);
        // crystals the season's tasks earned: claiming them, and who claimed how many
        on("/gameUnionDiamondRecord/receive", AllianceRoutes::receive);
        on("/gameUnionDiamondRecord/getList", AllianceRoutes::crystals);
    }

    static JsonObject me(Req r) {
        if (r.user == null) throw new Fail("403", "请先登录");
        return r.user;
    }

    /** The alliance named by unionId, which the user leads. */
    static JsonObject leader(Req r) {
        JsonObject u = union(r.need("unionId"));
        if (!s(u, "leaderId").equals(me(r).get("id").getAsString())) throw new Fail("402", "只有盟主可以操作");
        return u;
    }

    static JsonObject member(JsonObject u, String userId) {
        for (JsonObject m : members(u)) if (s(m, "id").equals(userId)) return m;
        throw new Fail("402", "该玩家不是联盟成员");
    }

    /** The collection's items whose field is value (all of them for null). */
    static List<JsonObject> where(String coll, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : coll(coll))
            if (value == null || s(e.getAsJsonObject(), field).equals(value)) out.add(e.getAsJsonObject());
        return out;
    }

    // ---------------------------------------------------------------- the war map

    static Object map(Req r) {
        JsonObject season = season(r), o = new JsonObject();
        o.addProperty("title", s(season, "title"));
        JsonArray cells = new JsonArray();
        List<JsonObject> pits = where("alliancePits", "s", null);  // row by row, as the board counts them
        pits.sort((a, b) -> score(a, "y") != score(b, "y") ? score(a, "y") - score(b, "y") : score(a, "x") - score(b, "x"));
        for (JsonObject p : pits) {
            JsonObject c = new JsonObject(), u = find("gameUnions", "id", s(p, "unionId"));
            for (String f : new String[]{"id", "x", "y", "s"}) c.addProperty(f, s(p, f));
            if (u != null) {
                c.addProperty("uId", s(u, "id"));
                c.addProperty("un", s(u, "name"));
                c.addProperty("ua", s(u, "avatar"));
            }
            c.addProperty("lu", u == null ? 0 : score(u, "level"));
            cells.add(c);
        }
        o.add("list", cells);
        JsonObject reward = new JsonObject();
        for (String f : new String[]{"totalDiamond", "rewardDiamond", "percentDiamond", "surplusDiamond"}) reward.addProperty(f, s(season, f));
        o.add("rewardInfo", reward);
        JsonObject u = r.user == null ? null : find("gameUnions", "id", s(r.user, "unionId"));
        if (u != null) {
            List<JsonObject> ranked = GameRoutes.ranked("weekScore");
            int rank = ranked.indexOf(u);
            JsonObject my = new JsonObject();
            for (String f : new String[]{"id", "name", "avatar"}) my.addProperty(f, s(u, f));
            my.addProperty("weekScore", String.valueOf(score(u, "weekScore")));
            my.addProperty("rankNum", rank < 0 ? "-" : String.valueOf(rank + 1));
            my.addProperty("remark", rank < 0 ? "本周暂无积分" : rank == 0 ? "本周排名第1"
                    : "距上一名还差" + (score(ranked.get(rank - 1), "weekScore") - score(u, "weekScore")) + "积分");
            o.add("myUnionInfo", my);
        }
        return o;
    }

    static JsonObject season(Req r) {
        JsonObject season = (JsonObject) obj("allianceSeason").handle(r);
        return season == null ? new JsonObject() : season;
    }

    /** The seasons' big prizes, latest first: how many (three digits), the latest winner. */
    static Object bigPrizes(Req r) {
        List<JsonObject> big = where("allianceRecords", "isBig", "1");
        big.sort((a, b) -> score(b, "matchNum") - score(a, "matchNum"));
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject rec : big) {
            JsonObject u = find("gameUnions", "id", s(rec, "unionId")), row = new JsonObject();
            row.addProperty("unionId", s(rec, "unionId"));
            row.addProperty("unionName", u == null ? "" : s(u, "name"));
            row.addProperty("unionAvatar", u == null ? "" : s(u, "avatar"));
            row.addProperty("matchNum", s(rec, "matchNum"));
            row.addProperty("bigPitNum", s(rec, "pitNum"));
            row.addProperty("bigPrizeImg", s(rec, "bigPrizeImg"));
            list.add(row);
        }
        o.addProperty("title", s(season(r), "title"));
        o.addProperty("bigNum", String.format("%03d", big.size()));
        JsonObject last = list.size() == 0 ? new JsonObject() : list.get(0).getAsJsonObject();
        o.addProperty("unionId", s(last, "unionId"));
        o.addProperty("winUnionName", s(last, "unionName"));
        o.addProperty("winUnionAvatar", s(last, "unionAvatar"));
        o.add("lastList", list);
        return o;
    }

    /** This season's name and bounty, and last season's first two alliances by their points then. */
    static Object match(Req r) {
        JsonObject season = season(r), o = new JsonObject(), reward = new JsonObject();
        List<JsonObject> last = GameRoutes.ranked("lastWeekScore");
        o.addProperty("nowName", s(season, "title"));
        o.addProperty("lastName", "上期冠军");
        o.addProperty("lastName2", "上期亚军");
        if (last.size() > 0) o.add("lastUnion", GameRoutes.unionView(last.get(0), r.user));
        if (last.size() > 1) o.add("lastUnion2", GameRoutes.unionView(last.get(1), r.user));
        reward.addProperty("totalDiamond", s(season, "totalDiamond"));
        reward.addProperty("newDiamond", "0");
        o.add("reward", reward);
        return o;
    }

    /** The cells an alliance holds this season, of all cells on the map. */
    static Object pitNumbers(Req r) {
        List<JsonObject> held = where("alliancePits", "unionId", union(r.need("unionId")).get("id").getAsString());
        JsonObject o = new JsonObject();
        JsonArray list = new JsonArray();
        for (JsonObject p : held) list.add("(" + s(p, "x") + "," + s(p, "y") + ")");
        o.addProperty("total", String.valueOf(coll("alliancePits").size()));
        o.addProperty("num", String.valueOf(held.size()));
        o.add("list", list);
        return o;
    }

    // ---------------------------------------------------------------- my alliance

    /** An alliance's card (GameRoutes) with, for a member: the season's tasks (isReceive while crystals wait for
     *  them), both prize cards (state 5 for the winner), their own score, rank among the members and donations. */
    static JsonObject mine(JsonObject card, Req r) {
        JsonObject u = union(r.need("unionId"));
        card.addProperty("matchFlag", score(u, "matchFlag"));
        if (r.user == null || !s(u, "id").equals(s(r.user, "unionId"))) return card;
        String me = s(r.user, "id");
        if (u.has("task")) {
            JsonObject task = u.getAsJsonObject("task").deepCopy();
            task.addProperty("isReceive", unclaimed(u, me).isEmpty() ? 0 : 1);
            card.add("task", task);
        }
        for (JsonObject p : where("alliancePrizes", "unionId", s(u, "id"))) {
            JsonObject view = p.deepCopy();
            if (score(p, "prizeState") == 2 && s(p, "prizeUserId").equals(me)) view.addProperty("prizeState", 5);
            card.add(score(p, "slot") == 0 ? "prize" : "prize2", view);
        }
        boolean remind = false;
        for (JsonObject p : where("alliancePrizes", "unionId", s(u, "id")))
            remind |= score(p, "prizeType") == 3 && !p.has("reminded") && me.equals(s(u, "leaderId"));
        card.addProperty("prizeRemind", remind ? 1 : 0);
        JsonObject record = new JsonObject();
        record.addProperty("rankNum", String.valueOf(rankIn(u, r.user)));
        record.addProperty("nowScore", String.valueOf(score(r.user, "unionScore")));
        record.addProperty("donateDiamond", String.valueOf(score(r.user, "unionDonate")));
        card.add("memberInfo", record);
        return card;
    }

    /** The member's place among the alliance's members by their score this season. */
    static int rankIn(JsonObject u, JsonObject user) {
        int rank = 1;
        for (JsonObject m : members(u)) if (score(m, "unionScore") > score(user, "unionScore")) rank++;
        return rank;
    }

    static Object managerInfo(Req r) {
        JsonObject u = union(r.need("unionId")), o = new JsonObject();
        int exp = score(u, "totalScore"), target = Math.max(1, score(u, "level")) * 1000;
        o.add("unionInfo", GameRoutes.unionView(u, r.user));
        o.addProperty("exp", String.valueOf(exp));
        o.addProperty("targetExp", String.valueOf(target));
        o.addProperty("progress", Math.min(100, exp * 100 / target));
        int size = GameRoutes.size(u);
        JsonArray conds = new JsonArray();
        boolean reach = true;
        for (int[] c : growth(u)) {
            JsonObject cond = new JsonObject();
            cond.addProperty("title", c[0] == 0 ? "联盟等级" : "联盟成员");
            cond.addProperty("num", String.valueOf(c[1]));
            cond.addProperty("targetNum", String.valueOf(c[2]));
            conds.add(cond);
            reach &= c[1] >= c[2];
        }
        o.addProperty("isMax", size >= MAX_SIZE ? 1 : 0);
        o.addProperty("maxPeople", String.valueOf(Math.min(MAX_SIZE, size + 10)));
        o.addProperty("reach", reach ? 1 : 0);
        o.add("condList", conds);
        JsonArray people = new JsonArray();
        for (JsonObject m : members(u)) people.add(person(null, m));
        o.add("userList", people);
        return o;
    }

    static final int MAX_SIZE = 50;

    /** What the next 10 places ask: {0 the level, have, need} and {1 the members, have, need (a full alliance)}. */
    static int[][] growth(JsonObject u) {
        int size = GameRoutes.size(u);
        return new int[][]{{0, Math.max(1, score(u, "level")), size / 10 + 1}, {1, members(u).size(), size}};
    }

    /** The leader adds 10 places (up to 50) once the alliance is full and of the level asked. */
    static Object expand(Req r) {
        JsonObject u = leader(r);
        int size = GameRoutes.size(u);
        if (size >= MAX_SIZE) throw new Fail("402", "联盟人数已达上限");
        for (int[] c : growth(u)) if (c[1] < c[2]) throw new Fail("402", "扩充条件未满足");
        u.addProperty("personSize", size + 10);
        return null;
    }

    /** A player as the lists show one (an application's id when it is one). */
    static JsonObject person(String id, JsonObject user) {
        JsonObject o = new JsonObject();
        if (id != null) o.addProperty("id", id);
        o.addProperty("userId", s(user, "id"));
        o.addProperty("userName", s(user, "nickName"));
        o.addProperty("userAvatar", s(user, "avatar"));
        o.addProperty("score", String.valueOf(score(user, "unionScore")));
        return o;
    }

    static Object applyList(Req r) {
        JsonObject u = leader(r);
        JsonArray out = new JsonArray();
        for (JsonObject a : where("gameUnionApplies", "unionId", s(u, "id"))) {
            JsonObject who = find("users", "id", s(a, "userId"));
            if (s(a, "state").equals("0") && who != null) out.add(person(s(a, "id"), who));
        }
        return out;
    }

    /** The leader takes in an applicant who is in no alliance yet while there is room; the applicant's other
     *  applications lapse. */
    static Object agreeApply(Req r) {
        JsonObject a = find("gameUnionApplies", "id", r.need("targetId"));
        if (a == null || !s(a, "state").equals("0")) throw new Fail("401", "申请不存在或已处理");
        r.params.put("unionId", s(a, "unionId"));
        JsonObject u = leader(r), who = find("users", "id", s(a, "userId"));
        if (!s(who, "unionId").isEmpty()) {
            a.addProperty("state", 3);
            throw new Fail("402", "该玩家已加入其他联盟");
        }
        if (members(u).size() >= GameRoutes.size(u)) throw new Fail("402", "联盟人数已满");
        for (JsonObject other : where("gameUnionApplies", "userId", s(who, "id")))
            if (s(other, "state").equals("0")) other.addProperty("state", 3);
        a.addProperty("state", 1);
        who.addProperty("unionId", s(u, "id"));
        return null;
    }

    static Object editIntro(Req r) {
        JsonObject u = leader(r);
        String intro = r.p("intro") == null ? "" : r.p("intro").trim();
        if (intro.isEmpty()) throw new Fail("402", "请输入联盟简介");
        u.addProperty("intro", intro);
        return null;
    }

    static Object transfer(Req r) {
        JsonObject u = leader(r), to = member(u, r.need("targetId"));
        u.addProperty("leaderId", s(to, "id"));
        return null;
    }

    static Object remove(Req r) {
        JsonObject u = leader(r);
        if (r.need("targetId").equals(s(u, "leaderId"))) throw new Fail("402", "不能移除自己");
        member(u, r.p("targetId")).remove("unionId");
        return null;
    }

    /** A member leaves; the leader only as the last one, which ends the alliance. */
    static Object quit(Req r) {
        JsonObject u = union(r.need("unionId")), m = member(u, me(r).get("id").getAsString());
        boolean lead = s(u, "leaderId").equals(s(m, "id"));
        if (lead && members(u).size() > 1) throw new Fail("402", "请先转让盟主");
        m.remove("unionId");
        if (lead) coll("gameUnions").remove(u);
        return null;
    }

    // ---------------------------------------------------------------- message boards

    /** The board's union ("" the public board); an alliance's board is its members' only. */
    static String board(Req r) {
        if (r.i("type", 0) == 0) return "";
        JsonObject u = union(r.need("unionId"));
        for (JsonObject m : members(u)) if (s(m, "id").equals(s(me(r), "id"))) return s(u, "id");
        throw new Fail("402", "联盟留言板仅联盟成员可用");
    }

    /** Newest first, with each writer's name and picture. */
    static Object messages(Req r) {
        List<JsonObject> found = where("allianceMessages", "unionId", board(r));
        found.sort((a, b) -> Long.compare(b.get("createTimestamp").getAsLong(), a.get("createTimestamp").getAsLong()));
        JsonArray out = new JsonArray();
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        for (int i = from; i < Math.min(found.size(), from + size); i++) {
            JsonObject m = found.get(i).deepCopy(), who = find("users", "id", s(m, "userId"));
            m.addProperty("userName", who == null ? "" : s(who, "nickName"));
            m.addProperty("userAvatar", who == null ? "" : s(who, "avatar"));
            out.add(m);
        }
        return out;
    }

    /** A message with text or a picture; a notice (state 1) from the alliance's leader only. */
    static Object addMessage(Req r) {
        String unionId = board(r), content = r.p("content") == null ? "" : r.p("content").trim(),
                img = r.p("imgUrl") == null ? "" : r.p("imgUrl");
        if (content.isEmpty() && img.isEmpty()) throw new Fail("402", "请输入留言内容");
        int state = r.i("state", 0);
        if (state == 1) leader(r);
        JsonObject m = new JsonObject();
        m.addProperty("id", "msg" + System.nanoTime());
        m.addProperty("unionId", unionId);
        m.addProperty("userId", s(r.user, "id"));
        m.addProperty("content", content);
        m.addProperty("imgUrl", img);
        m.addProperty("state", state);
        m.addProperty("createTimestamp", System.currentTimeMillis());
        coll("allianceMessages").add(m);
        return null;
    }

    // ---------------------------------------------------------------- records

    /** The alliance's seasons summed: prizes by kind (0 the big prize, 1 first, 2 second or third, 3 the rest),
     *  seasons ranked, crystals won, and how many seasons in a row, to the latest, it has won (beyond the first). */
    static Object rankInfo(Req r) {
        JsonObject u = union(r.need("unionId")), o = new JsonObject();
        int[] kinds = new int[4];
        int diamonds = 0, champ = -1;
        List<JsonObject> seasons = where("allianceRecords", "unionId", s(u, "id"));
        seasons.sort((a, b) -> score(b, "matchNum") - score(a, "matchNum"));
        for (JsonObject rec : seasons) {
            int rank = score(rec, "rankNum");
            kinds[score(rec, "isBig") == 1 ? 0 : rank == 1 ? 1 : rank <= 3 ? 2 : 3]++;
            diamonds += score(rec, "totalDiamond");
        }
        for (JsonObject rec : seasons) if (score(rec, "rankNum") == 1) champ++; else break;
        for (int i = 0; i < 4; i++) o.addProperty("prizeNum" + i, String.valueOf(kinds[i]));
        o.addProperty("totalScore", String.valueOf(score(u, "totalScore")));
        o.addProperty("totalPrizeNum", String.valueOf(kinds[0] + kinds[1] + kinds[2]));
        o.addProperty("totalRankNum", String.valueOf(seasons.size()));
        o.addProperty("totalDiamond", String.valueOf(diamonds));
        o.add("unionInfo", GameRoutes.unionView(u, r.user));
        o.addProperty("champNum", Math.max(0, champ));
        return o;
    }

    static List<JsonObject> contributions(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where("allianceContributions", "userId", s(me(r), "id")))
            if (s(c, "unionId").equals(r.need("unionId"))) out.add(c);
        return out;
    }

    /** The player's seasons in the alliance summed, their rank among its members and the prizes they were given. */
    static Object myData(Req r) {
        int score = 0, diamond = 0, prizes = 0;
        for (JsonObject c : contributions(r)) { score += score(c, "score"); diamond += score(c, "diamond"); }
        for (JsonObject p : where("alliancePrizes", "unionId", r.p("unionId")))
            if (s(p, "prizeUserId").equals(s(r.user, "id"))) prizes++;
        JsonObject o = new JsonObject();
        o.addProperty("rankNum", String.valueOf(rankIn(union(r.need("unionId")), r.user)));
        o.addProperty("donateDiamond", String.valueOf(score(r.user, "unionDonate")));
        o.addProperty("prizeNum", String.valueOf(prizes));
        o.addProperty("score", String.valueOf(score));
        o.addProperty("diamond", String.valueOf(diamond));
        return o;
    }

    // ---------------------------------------------------------------- prizes

    /** The leader's alliance's prize in slot prizeType (0 the first prize, 1 the second). */
    static JsonObject prize(Req r, JsonObject u) {
        for (JsonObject p : where("alliancePrizes", "unionId", s(u, "id")))
            if (String.valueOf(score(p, "slot")).equals(r.need("prizeType"))) return p;
        throw new Fail("401", "奖励不存在");
    }

    /** Last season's result for a member: its place, points, cells and crystals, the two prizes (the leader may
     *  share them while their mode is not chosen); the leader is reminded of it once. */
    static Object prizeInfo(Req r) {
        JsonObject u = union(r.need("unionId")), o = new JsonObject();
        member(u, s(me(r), "id"));
        List<JsonObject> seasons = where("allianceRecords", "unionId", s(u, "id"));
        seasons.sort((a, b) -> score(b, "matchNum") - score(a, "matchNum"));
        JsonObject last = seasons.isEmpty() ? new JsonObject() : seasons.get(0);
        o.addProperty("isBig", score(last, "isBig"));
        o.addProperty("rankNum", score(last, "rankNum"));
        o.addProperty("scoreNum", score(last, "score"));
        o.addProperty("pitNum", score(last, "pitNum"));
        if (last.has("totalDiamond")) o.addProperty("rewardDiamond", s(last, "totalDiamond"));
        boolean lead = s(u, "leaderId").equals(s(r.user, "id")), open = false;
        for (JsonObject p : where("alliancePrizes", "unionId", s(u, "id"))) {
            String slot = score(p, "slot") == 0 ? "" : "2";
            o.addProperty("bigPrize" + slot, s(p, "bigPrizeImg"));
            o.addProperty("bigName" + slot, s(p, "bigPrizeName"));
            open |= score(p, "prizeType") == 3;
            if (lead) p.addProperty("reminded", true);
        }
        o.addProperty("distribution", lead && open ? 1 : 0);
        o.add("myPrize", new JsonArray());
        return o;
    }

    /** Once per prize (prizeType 3 until then): type 0 the leader gives it, 1 the members scramble for it. */
    static Object setMode(Req r) {
        JsonObject p = prize(r, leader(r));
        if (score(p, "prizeType") != 3) throw new Fail("402", "分配模式已选择，不可修改");
        int type = r.i("type", -1);
        if (type != 0 && type != 1) throw new Fail("402", "无效的分配模式");
        p.addProperty("prizeType", type);
        p.addProperty("prizeState", type);
        return null;
    }

    /** The leader gives a prize in their hands (mode 0, not given yet) to one member. */
    static Object distribute(Req r) {
        JsonObject u = leader(r), p = prize(r, u), to = member(u, r.need("targetId"));
        if (score(p, "prizeState") >= 2) throw new Fail("402", "奖励已分配");
        if (score(p, "prizeType") != 0) throw new Fail("402", "该奖励不由盟主分配");
        p.addProperty("prizeState", 2);
        p.addProperty("prizeUserId", s(to, "id"));
        p.addProperty("prizeUserName", s(to, "nickName"));
        p.addProperty("prizeUserAvatar", s(to, "avatar"));
        return null;
    }

    static List<JsonObject> helps(String prizeId, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : where("allianceHelps", "prizeId", prizeId)) if (s(h, "userId").equals(userId)) out.add(h);
        return out;
    }

    /** A member's entry in a prize being scrambled for (mode 1, state 1): their season's score to start with, and
     *  the friends' help, counted up to the prize's cap. */
    static Object fight(Req r) {
        JsonObject p = find("alliancePrizes", "id", r.need("prizeId"));
        if (p == null) throw new Fail("401", "奖励不存在");
        JsonObject m = member(union(s(p, "unionId")), s(me(r), "id"));
        if (score(p, "prizeType") != 1 || score(p, "prizeState") != 1) throw new Fail("402", "该奖励不在争夺中");
        int help = 0, cap = score(p, "maxHelpScore");
        List<JsonObject> friends = helps(s(p, "id"), s(m, "id"));
        for (JsonObject h : friends) help += score(h, "score");
        help = Math.min(help, cap);
        JsonObject o = new JsonObject();
        o.addProperty("id", s(p, "id") + ":" + s(m, "id"));
        o.addProperty("settleScore", String.valueOf(score(m, "unionScore")));
        o.addProperty("friendScore", String.valueOf(help));
        o.addProperty("maxHelpScore", String.valueOf(cap));
        o.addProperty("totalScore", String.valueOf(score(m, "unionScore") + help));
        o.addProperty("overTimestamp", p.has("overTimestamp") ? p.get("overTimestamp").getAsLong() : 0);
        o.addProperty("prizeImg", s(p, "bigPrizeImg"));
        o.addProperty("prizeName", s(p, "bigPrizeName"));
        o.addProperty("rule", s(p, "rule"));
        o.addProperty("personNum", friends.size());
        JsonArray people = new JsonArray();
        for (JsonObject h : friends) people.add(helper(h));
        o.add("userList", people);
        return o;
    }

    static JsonObject helper(JsonObject h) {
        JsonObject who = find("users", "id", s(h, "helperId"));
        JsonObject o = person(s(h, "helperId"), who == null ? new JsonObject() : who);
        o.addProperty("score", String.valueOf(score(h, "score")));
        o.addProperty("doAction", false);
        return o;
    }

    /** Who helped an entry (prize id ":" member id), most points first. */
    static Object helpers(Req r) {
        String[] entry = r.need("targetId").split(":");
        List<JsonObject> friends = helps(entry[0], entry.length > 1 ? entry[1] : "");
        friends.sort((a, b) -> score(b, "score") - score(a, "score"));
        JsonArray out = new JsonArray();
        for (JsonObject h : friends) out.add(helper(h));
        return out;
    }

    // ---------------------------------------------------------------- crystals

    static List<JsonObject> unclaimed(JsonObject u, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : where("allianceCrystals", "unionId", s(u, "id")))
            if (s(c, "userId").equals(userId) && score(c, "state") == 0) out.add(c);
        return out;
    }

    /** A member claims, once the season is settled (matchFlag 1), the crystals waiting for them: they go to the
     *  player's diamonds; answers how many. */
    static Object receive(Req r) {
        JsonObject u = union(r.need("unionId")), m = member(u, s(me(r), "id"));
        if (score(u, "matchFlag") == 0) throw new Fail("402", "本期联盟赛结算后才能领取");
        int sum = 0;
        for (JsonObject c : unclaimed(u, s(m, "id"))) { sum += score(c, "diamond"); c.addProperty("state", 1); }
        if (sum == 0) throw new Fail("402", "暂无可领取的钻石");
        m.addProperty("diamond", score(m, "diamond") + sum);
        return sum;
    }

    /** The player's alliance's claimed crystals: their own, and each member's, most first. */
    static Object crystals(Req r) {
        JsonObject u = union(s(me(r), "unionId")), o = new JsonObject();
        JsonArray list = new JsonArray();
        List<JsonObject> ms = members(u);
        ms.sort((a, b) -> claimed(u, s(b, "id")) - claimed(u, s(a, "id")));
        for (JsonObject m : ms) {
            if (claimed(u, s(m, "id")) == 0) continue;
            JsonObject row = person(null, m);
            row.addProperty("diamond", String.valueOf(claimed(u, s(m, "id"))));
            list.add(row);
        }
        o.addProperty("myDiamond", String.valueOf(claimed(u, s(r.user, "id"))));
        o.add("list", list);
        return o;
    }

    static int claimed(JsonObject u, String userId) {
        int sum = 0;
        for (JsonObject c : where("allianceCrystals", "unionId", s(u, "id")))
            if (s(c, "userId").equals(userId) && score(c, "state") == 1) sum += score(c, "diamond");
        return sum;
    }

    private AllianceRoutes() { }
}
