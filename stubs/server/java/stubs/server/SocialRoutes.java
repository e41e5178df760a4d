/* Part of the stand-in for the app's backend server (see BackendServer): the paths of community, posts, comments, short video, chat and news. */
package stubs.server;

import static stubs.server.BackendServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class SocialRoutes {

    static void register() {
        // feeds: posts ("dynamics"), each seen with the asker's praise and vote
        on("/dynamic/getShareList", r -> feed(r, null, null));
        on("/dynamic/getHomeList", r -> feed(r, null, null));
        on("/dynamic/getHotDynaList", r -> feed(r, null, null));
        on("/dynamic/getOfficialList", r -> feed(r, "official", "1"));
        on("/dynamic/getExpertList", r -> feed(r, null, null));
        on("/dynamic/getFollowList", SocialRoutes::followFeed);
        on("/dynamic/getTopicList", r -> feed(r, "topicId", r.p("topicId")));
        on("/dynamic/getCircleList", r -> feed(r, "circleId", r.need("targetId")));
        on("/dynamic/getVideoList", SocialRoutes::videos);
        on("/dynamic/getInfo", SocialRoutes::detail);
        on("/dynamic/videoRead", r -> null);
        on("/dynamic/addDynamic", SocialRoutes::addDynamic);
        on("/dynamic/editDynamic", SocialRoutes::editDynamic);
        on("/dynamic/deleteDynamic", delete("dynamics", "id"));
        // praise (type 1 a post, 2 a reply): a toggle per user
        on("/praise/addPraise", SocialRoutes::praise);
        on("/userVoteRecord/vote", SocialRoutes::vote);
        on("/userRelation/follow", SocialRoutes::follow);
        on("/userRelation/getFansAndFollows", SocialRoutes::fansAndFollows);
        // before a chat with customer service: the common questions with their answers
        on("/customerService/getList", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("guideTxt", "您好，以下问题或许能帮到您，没有找到答案请联系客服");
            out.add("qusList", coll("customerQuestions"));
            return out;
        });
        // replies
        on("/reply/getListV3", r -> replies(r, "0"));
        on("/reply/getChildren", r -> replies(r, r.need("targetId")));
        on("/reply/addReply", SocialRoutes::addReply);
        on("/reply/deleteReply", SocialRoutes::deleteReply);
        // topics and circles
        on("/topic/getList", SocialRoutes::topics);
        on("/topic/getInfo", get("topics", "targetId"));
        on("/topic/addTopic", SocialRoutes::addTopic);
        on("/mokengCircle/getHotList", r -> { JsonArray out = new JsonArray(); for (JsonElement e : coll("circles")) out.add(circleView(e.getAsJsonObject(), r)); return page(r, out); });
        on("/mokengCircle/getRecommendList", r -> { JsonArray out = new JsonArray(); for (JsonElement e : coll("circles")) out.add(circleView(e.getAsJsonObject(), r)); return out; });
        on("/mokengCircle/getInfo", r -> circleView(circle(r.need("targetId")), r));
        on("/circleApply/apply", SocialRoutes::circleApply);
        on("/circleApply/quit", SocialRoutes::circleQuit);
        on("/mokengCircle/getMyCircleList", r -> mine(r, "members"));
        on("/mokengCircle/getMyManageCircle", r -> mine(r, "managers"));
        on("/mokengCircle/getCircleUserList", SocialRoutes::circleMembers);
        on("/circleApply/getApplyList", SocialRoutes::circleApplies);
        on("/circleApply/manageApply", SocialRoutes::manageApply);
        on("/mokengCircle/editCircle", SocialRoutes::editCircle);
        on("/circleApply/setManager", SocialRoutes::setManager);
        on("/circleApply/removeCircle", SocialRoutes::removeMember);
        on("/circleBlackRecord/forbidTalk", SocialRoutes::forbidTalk);
        on("/dynamic/getUserCircleList", SocialRoutes::memberPosts);
        // who praised a post; the users marked as experts ("大神")
        on("/praise/getList", SocialRoutes::praisers);
        on("/user/getExpertList", SocialRoutes::experts);
        // a user's albums ("合集") that posts are filed in (collectId)
        on("/dynamicCollect/getList", SocialRoutes::albums);
        on("/dynamicCollect/addCollect", SocialRoutes::addAlbum);
        on("/dynamicCollect/edit", SocialRoutes::editAlbum);
        // the asker's products on sale, to attach to a post (relationProIds)
        on("/product/v2/getSellingProList", SocialRoutes::selling);
        // the short-video upload signature of the video service (secret held here, never sent)
        on("/tencent/getSignature", SocialRoutes::videoSignature);
        // a studio's notice ("大厂动态"), read as a post
        on("/bigFactoryNotice/getInfo", SocialRoutes::studioNotice);
        // the invite-for-free campaign: cards ("cck") come from friends' help, a free draw spends a product's price in cards
        on("/cck/getIndexData", SocialRoutes::cckHome);
        on("/cck/helpList", r -> page(r, own(r, "cckHelps")));
        on("/cck/freeList", r -> page(r, own(r, "cckFrees")));
        on("/cck/alertYfs", SocialRoutes::cckWinners);
    }

    /** The asker's records in the collection, newest first. */
    static JsonArray own(Req r, String coll) {
        JsonArray out = new JsonArray();
        JsonArray all = coll(coll);
        for (int i = all.size() - 1; i >= 0; i--)
            if (r.userId() != null && r.userId().equals(str(all.get(i).getAsJsonObject(), "userId"))) out.add(all.get(i));
        return out;
    }

    static int sum(JsonArray records) {
        int n = 0;
        for (JsonElement e : records) n += e.getAsJsonObject().has("num") ? e.getAsJsonObject().get("num").getAsInt() : 0;
        return n;
    }

    /** The campaign's home: the asker's cards (helped in minus spent on free draws), the cards helped in since the last look
     *  (told once), the products with their card price, everyone's free draws, the barrage and the top inviters. */
    static Object cckHome(Req r) {
        JsonObject conf = find("cck", "id", "config");
        JsonObject out = conf == null ? new JsonObject() : conf.deepCopy();
        out.remove("id");
        JsonArray helps = own(r, "cckHelps");
        int alert = 0;
        for (JsonElement e : helps)
            if (!e.getAsJsonObject().has("alerted")) { alert += e.getAsJsonObject().get("num").getAsInt(); e.getAsJsonObject().addProperty("alerted", 1); }
        out.addProperty("userCckNum", sum(helps) - sum(own(r, "cckFrees")));
        out.addProperty("alertCckNum", alert);
        out.addProperty("mlsNum", helps.size());
        for (String k : new String[]{"rule", "shareText"}) if (!out.has(k)) out.addProperty(k, "");
        if (!out.has("cckDoubleRole")) out.addProperty("cckDoubleRole", 0);
        out.add("proList", coll("cckProducts"));
        JsonArray frees = new JsonArray();
        for (int i = coll("cckFrees").size() - 1; i >= 0; i--) frees.add(coll("cckFrees").get(i));
        out.add("freeList", frees);
        out.add("bulletChatList", coll("cckBarrages"));
        out.add("luckList", inviters());
        return out;
    }

    /** Users by the friends who helped them, most first: userId, userName, userAvatar, count. */
    static JsonArray inviters() {
        java.util.Map<String, JsonObject> by = new java.util.LinkedHashMap<>();
        for (JsonElement e : coll("cckHelps")) {
            String id = str(e.getAsJsonObject(), "userId");
            JsonObject o = by.computeIfAbsent(id, k -> {
                JsonObject n = new JsonObject();
                JsonObject u = find("users", "id", k);
                n.addProperty("userId", k);
                n.addProperty("userName", u == null ? "" : str(u, "nickName"));
                n.addProperty("userAvatar", u == null ? "" : str(u, "avatar"));
                n.addProperty("count", 0);
                return n;
            });
            o.addProperty("count", o.get("count").getAsInt() + 1);
        }
        java.util.List<JsonObject> list = new java.util.ArrayList<>(by.values());
        list.sort((a, b) -> Integer.compare(b.get("count").getAsInt(), a.get("count").getAsInt()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    /** The campaign's winners: the top inviters and the voucher money they share. */
    static Object cckWinners(Req r) {
        JsonObject conf = find("cck", "id", "config");
        JsonObject out = new JsonObject();
        out.addProperty("money", conf != null && conf.has("money") ? str(conf, "money") : "0");
        out.add("list", inviters());
        return out;
    }

    private static boolean has(JsonArray a, String v) {
        for (JsonElement e : a) if (v != null && v.equals(e.getAsString())) return true;
        return false;
    }

    private static JsonArray arr(JsonObject o, String field) {
        if (!o.has(field) || !o.get(field).isJsonArray()) o.add(field, new JsonArray());
        return o.getAsJsonArray(field);
    }

    /** A post as the asker sees it: isPraise, isFollow, the vote with their choice; the praisers list kept back. */
    static JsonObject view(JsonObject post, Req r) {
        JsonObject o = post.deepCopy();
        String me = r.userId();
        o.addProperty("isPraise", has(arr(post, "praisedBy"), me) ? 1 : 0);
        o.addProperty("praiseNum", arr(post, "praisedBy").size() + (post.has("praiseBase") ? post.get("praiseBase").getAsInt() : 0));
        o.remove("praisedBy");
        o.remove("praiseBase");
        JsonObject author = find("users", "id", str(post, "userId"));
        if (author != null) {
            o.addProperty("userName", str(author, "nickName"));
            o.addProperty("userAvatar", str(author, "avatar"));
            o.addProperty("isFollow", me == null ? 0 : me.equals(str(author, "id")) ? 3 : has(arr(author, "followers"), me) ? 1 : 0);
        }
        JsonObject album = post.has("collectId") ? find("albums", "id", str(post, "collectId")) : null;
        if (album != null) o.addProperty("collectName", str(album, "name"));
        if (post.has("vote")) {
            JsonObject vote = o.getAsJsonObject("vote");
            int total = 0, mine = 0;
            for (JsonElement e : vote.getAsJsonArray("optionList")) {
                JsonObject opt = e.getAsJsonObject();
                JsonArray by = arr(opt, "votedBy");
                total += by.size();
                boolean chose = has(by, me);
                if (chose) mine = 1;
                opt.addProperty("num", by.size());
                opt.addProperty("isVote", chose ? 1 : 0);
                opt.remove("votedBy");
            }
            vote.addProperty("isVote", mine);
            vote.addProperty("totalVoteNum", total);
        }
        return o;
    }

    /** Posts (newest first) whose field equals want (want null: the field is present), paged. */
    static JsonArray feed(Req r, String field, String want) { return page(r, matching(r, field, want)); }

    static JsonArray matching(Req r, String field, String want) {
        JsonArray out = new JsonArray();
        JsonArray all = coll("dynamics");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject p = all.get(i).getAsJsonObject();
            String value = field == null || !p.has(field) ? "" : str(p, field);
            if (field != null && (want == null ? value.isEmpty() : !java.util.Arrays.asList(value.split(",")).contains(want))) continue;
            out.add(view(p, r));
        }
        return out;
    }

    /** Video posts (of targetUserId, under topicId, holding keyword when given), the one named by targetId first. */
    static Object videos(Req r) {
        JsonArray all = matching(r, "videoUrl", null), out = new JsonArray();
        for (JsonElement e : all) {
            JsonObject p = e.getAsJsonObject();
            if (r.p("targetUserId") != null && !r.p("targetUserId").equals(str(p, "userId"))) continue;
            if (r.p("topicId") != null && !java.util.Arrays.asList(String.valueOf(str(p, "topicId")).split(",")).contains(r.p("topicId"))) continue;
            if (r.p("keyword") != null && !String.valueOf(str(p, "content")).contains(r.p("keyword"))) continue;
            if (str(p, "id").equals(r.p("targetId"))) { JsonArray first = new JsonArray(); first.add(p); first.addAll(out); out = first; }
            else out.add(p);
        }
        return page(r, out);
    }

    static JsonArray page(Req r, JsonArray all) {
        if (!r.params.containsKey("pageNumber")) return all;
        int size = Math.max(1, r.i("pageSize", 10)), from = (Math.max(1, r.i("pageNumber", 1)) - 1) * size;
        JsonArray out = new JsonArray();
        for (int i = from; i < Math.min(all.size(), from + size); i++) out.add(all.get(i));
        return out;
    }

    /** Posts of the authors the asker follows; empty for a visitor. */
    static Object followFeed(Req r) {
        JsonArray out = new JsonArray();
        if (r.userId() == null) return out;
        JsonArray all = coll("dynamics");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject p = all.get(i).getAsJsonObject();
            JsonObject author = find("users", "id", str(p, "userId"));
            if (author != null && has(arr(author, "followers"), r.userId())) out.add(view(p, r));
        }
        return page(r, out);
    }

    static JsonObject post(String id) {
        JsonObject p = find("dynamics", "id", id);
        if (p == null) throw new Fail("401", "动态不存在或已删除");
        return p;
    }

    /** One post; each look counts a read. */
    static Object detail(Req r) {
        JsonObject p = post(r.need("targetId"));
        p.addProperty("readNum", (p.has("readNum") ? p.get("readNum").getAsInt() : 0) + 1);
        return view(p, r);
    }

    /** A new post: text or pictures or a video required; topics joined by commas; an optional vote of 2+ options. */
    static Object addDynamic(Req r) {
        String content = r.p("content") == null ? "" : r.p("content").trim();
        if (content.isEmpty() && isBlank(r.p("imgUrl")) && isBlank(r.p("videoUrl"))) throw new Fail("402", "请输入动态内容");
        if (!isBlank(r.p("circleId")) && mutedUntil(circle(r.p("circleId")), r.userId()) > System.currentTimeMillis())
            throw new Fail("402", "您已被禁言，暂时不能在该圈子发布动态");
        JsonObject p = new JsonObject();
        p.addProperty("id", "d" + System.nanoTime());
        fill(p, r);
        p.addProperty("userId", r.userId());
        p.addProperty("createTimeStamp", System.currentTimeMillis());
        p.addProperty("commentNum", 0);
        p.addProperty("flag", 1);
        coll("dynamics").add(p);
        JsonObject out = new JsonObject();
        out.addProperty("id", str(p, "id"));
        return out;
    }

    static Object editDynamic(Req r) {
        JsonObject p = post(r.need("id"));
        if (!r.userId().equals(str(p, "userId"))) throw new Fail("402", "无权修改");
        fill(p, r);
        JsonObject out = new JsonObject();
        out.addProperty("id", str(p, "id"));
        return out;
    }

    private static void fill(JsonObject p, Req r) {
        for (String k : new String[]{"content", "title", "imgUrl", "videoUrl", "videoSnapshot", "topicId", "circleId", "collectId"})
            if (r.p(k) != null) p.addProperty(k, r.p(k));
        if (!isBlank(r.p("imgUrl"))) {
            JsonArray pics = new JsonArray();
            for (String s : r.p("imgUrl").split(",")) if (!s.isEmpty()) pics.add(s);
            p.add("picUrls", pics);
            p.add("smallUrls", pics.deepCopy());
        }
        if (!isBlank(r.p("topicId"))) {
            JsonArray topics = new JsonArray();
            for (String id : r.p("topicId").split(",")) {
                JsonObject t = find("topics", "id", id);
                if (t == null) throw new Fail("402", "话题不存在");
                t.addProperty("num", (t.has("num") ? t.get("num").getAsInt() : 0) + 1);
                topics.add(t.deepCopy());
            }
            p.add("topicList", topics);
        }
        if (!isBlank(r.p("collectId"))) {
            JsonObject album = find("albums", "id", r.p("collectId"));
            if (album == null || !str(album, "userId").equals(r.userId())) throw new Fail("402", "合集不存在");
        }
        if (r.p("relationProIds") != null || r.p("relationProtoIds") != null) {
            JsonArray objs = new JsonArray();
            for (String id : (r.p("relationProIds") == null ? "" : r.p("relationProIds")).split(",")) {
                if (id.isEmpty()) continue;
                JsonObject pr = find("products", "id", id);
                if (pr == null || !onSale(pr) || !str(pr, "userId").equals(r.userId())) throw new Fail("402", "只能关联自己在售的商品");
                objs.add(relation(pr, 1, "presentPrice"));
            }
            for (String id : (r.p("relationProtoIds") == null ? "" : r.p("relationProtoIds")).split(",")) {
                if (id.isEmpty()) continue;
                JsonObject proto = find("prototypes", "id", id);
                if (proto == null) throw new Fail("402", "关联的原型不存在");
                objs.add(relation(proto, 0, "price"));
            }
            p.add("relationObjList", objs);
        }
        if (!isBlank(r.p("voteTitle"))) {
            JsonArray names = JsonParser.parseString(r.need("voteOption")).getAsJsonArray();
            if (names.size() < 2) throw new Fail("402", "投票至少需要两个选项");
            JsonObject vote = new JsonObject();
            vote.addProperty("id", "v" + System.nanoTime());
            vote.addProperty("name", r.p("voteTitle"));
            JsonArray opts = new JsonArray();
            int n = 0;
            for (JsonElement e : names) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(vote, "id") + "-" + (n++));
                o.addProperty("name", e.getAsString());
                opts.add(o);
            }
            vote.add("optionList", opts);
            p.add("vote", vote);
        }
    }

    static boolean isBlank(String s) { return s == null || s.trim().isEmpty(); }

    /** A product or prototype as a post shows it attached: id, type, name, cover, seller, price, wanters. */
    static JsonObject relation(JsonObject item, int type, String priceField) {
        JsonObject o = new JsonObject();
        o.addProperty("id", str(item, "id"));
        o.addProperty("type", type);
        o.addProperty("name", str(item, "name"));
        o.addProperty("coverPic", str(item, "coverPic"));
        JsonObject seller = item.has("userName") || !item.has("userId") ? null : find("users", "id", str(item, "userId"));   // a product names its seller by userId
        o.addProperty("userName", seller != null ? str(seller, "nickName") : str(item, "userName"));
        o.addProperty("price", item.has(priceField) ? str(item, priceField) : str(item, "price"));
        o.addProperty("collNum", item.has("collNum") ? item.get("collNum").getAsInt() : 0);
        return o;
    }

    static boolean onSale(JsonObject product) {
        return (!product.has("state") || product.get("state").getAsInt() == 1) && (!product.has("stock") || product.get("stock").getAsInt() > 0);
    }

    /** Praise toggles: a second praise by the same user takes it back. */
    static Object praise(Req r) {
        String id = r.need("targetId");
        JsonObject target = "2".equals(r.p("type")) ? find("replies", "id", id) : post(id);
        if (target == null) throw new Fail("401", "评论不存在");
        JsonArray by = arr(target, "praisedBy");
        JsonElement me = new com.google.gson.JsonPrimitive(r.userId());
        if (!by.remove(me)) by.add(me);
        return null;
    }

    /** One vote per user and poll; answers the poll as the voter now sees it. */
    static Object vote(Req r) {
        String titleId = r.need("titleId"), optionId = r.need("optionId");
        for (JsonElement e : coll("dynamics")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.has("vote") || !titleId.equals(str(p.getAsJsonObject("vote"), "id"))) continue;
            JsonObject chosen = null;
            for (JsonElement o : p.getAsJsonObject("vote").getAsJsonArray("optionList")) {
                JsonObject opt = o.getAsJsonObject();
                if (has(arr(opt, "votedBy"), r.userId())) throw new Fail("402", "您已经投过票了");
                if (optionId.equals(str(opt, "id"))) chosen = opt;
            }
            if (chosen == null) throw new Fail("402", "选项不存在");
            arr(chosen, "votedBy").add(r.userId());
            return view(p, r).get("vote");
        }
        throw new Fail("401", "投票不存在");
    }

    /** Follow toggles; answers the new state: 0 none, 1 following, 2 mutual. */
    static Object follow(Req r) {
        String target = r.need("targetId");
        if (target.equals(r.userId())) throw new Fail("402", "不能关注自己");
        JsonObject u = find("users", "id", target);
        if (u == null) throw new Fail("401", "用户不存在");
        JsonArray by = arr(u, "followers");
        JsonElement me = new com.google.gson.JsonPrimitive(r.userId());
        if (!u.has("followTimes")) u.add("followTimes", new JsonObject());
        JsonObject at = u.getAsJsonObject("followTimes");   // when each follower followed (ms): the data center's fans gained
        if (by.remove(me)) { at.remove(r.userId()); return 0; }
        by.add(me);
        at.addProperty(r.userId(), System.currentTimeMillis());
        return has(arr(r.user, "followers"), target) ? 2 : 1;
    }

    /** For the chat member picker: the users the asker follows and those who follow the asker. */
    static Object fansAndFollows(Req r) {
        JsonArray follows = new JsonArray(), fans = new JsonArray();
        String me = r.userId();
        for (JsonElement e : coll("users")) {
            JsonObject u = e.getAsJsonObject();
            boolean iFollow = has(arr(u, "followers"), me), followsMe = r.user != null && has(arr(r.user, "followers"), str(u, "id"));
            JsonObject f = new JsonObject();
            for (String k : new String[]{"id", "nickName", "avatar", "intro"}) f.addProperty(k, str(u, k));
            f.addProperty("isFollow", iFollow && followsMe ? 2 : iFollow ? 1 : 0);
            if (iFollow) follows.add(f);
            if (followsMe) fans.add(f);
        }
        JsonObject out = new JsonObject();
        out.add("follows", follows);
        out.add("fans", fans);
        return out;
    }

    /** Replies under parent: "0" the top level of the post targetId, else the thread of that reply: sort 0 most praised (then newest), 1 newest, 2 oldest; with total. */
    static Object replies(Req r, String parent) {
        JsonArray list = new JsonArray();
        String target = r.p("targetId");
        for (JsonElement e : coll("replies")) {
            JsonObject o = e.getAsJsonObject();
            if (!parent.equals(str(o, "parentId"))) continue;
            // a prototype's reviews hold those of its products (sent with protoId)
            if (parent.equals("0") && target != null && !target.equals(str(o, "targetId")) && !target.equals(str(o, "protoId"))) continue;
            list.add(replyView(o, r));
        }
        java.util.List<JsonObject> sorted = new java.util.ArrayList<>();
        for (JsonElement e : list) sorted.add(e.getAsJsonObject());
        int sort = r.i("sort", 0);
        sorted.sort((a, b) -> sort == 0 && a.get("praiseNum").getAsInt() != b.get("praiseNum").getAsInt()
                ? Integer.compare(b.get("praiseNum").getAsInt(), a.get("praiseNum").getAsInt())
                : sort == 2 ? Long.compare(a.get("createTimeStamp").getAsLong(), b.get("createTimeStamp").getAsLong())
                : Long.compare(b.get("createTimeStamp").getAsLong(), a.get("createTimeStamp").getAsLong()));
        JsonArray all = new JsonArray();
        sorted.forEach(all::add);
        JsonObject out = new JsonObject();
        out.addProperty("total", all.size());
        out.add("records", page(r, all));
        return out;
    }

    static JsonObject replyView(JsonObject reply, Req r) {
        JsonObject o = reply.deepCopy();
        o.addProperty("isPraise", has(arr(reply, "praisedBy"), r.userId()) ? 1 : 0);
        o.addProperty("praiseNum", arr(reply, "praisedBy").size());
        o.remove("praisedBy");
        int children = 0;
        for (JsonElement e : coll("replies")) if (str(reply, "id").equals(str(e.getAsJsonObject(), "parentId"))) children++;
        o.addProperty("replyNum", children);
        JsonObject author = find("users", "id", str(reply, "userId"));
        if (author != null) {
            o.addProperty("userName", str(author, "nickName"));
            o.addProperty("userAvatar", str(author, "avatar"));
        }
        return o;
    }

    /** A reply to a post (targetId) or, with replyId, to a reply; text or a picture required; counts on the post. */
    static Object addReply(Req r) {
        String content = r.p("content") == null ? "" : r.p("content").trim();
        if (content.isEmpty() && isBlank(r.p("imgUrl"))) throw new Fail("402", "请输入评论内容");
        String parent = "0", target = r.p("targetId");
        JsonObject to = null;
        if (r.i("level", 0) > 0) {
            to = target == null ? null : find("replies", "id", target);
            if (to == null) throw new Fail("401", "评论不存在或已删除");
            parent = "0".equals(str(to, "parentId")) ? str(to, "id") : str(to, "parentId");
            target = str(to, "targetId");
        }
        // the target is a post, or (reviews) a product or prototype
        JsonObject p = target == null ? null : find("dynamics", "id", target);
        if (p == null && (target == null || find("products", "id", target) == null && find("prototypes", "id", target) == null))
            post(target == null ? "" : target);
        JsonObject o = new JsonObject();
        o.addProperty("id", "r" + System.nanoTime());
        o.addProperty("targetId", target);
        o.addProperty("parentId", parent);
        o.addProperty("content", content);
        o.addProperty("imgUrl", r.p("imgUrl") == null ? "" : r.p("imgUrl"));
        if (!isBlank(r.p("protoId"))) o.addProperty("protoId", r.p("protoId"));
        else if (to != null && to.has("protoId")) o.addProperty("protoId", str(to, "protoId"));
        o.addProperty("level", r.i("level", 0));
        if (r.i("level", 0) == 2) {
            // an answer to an answer in a thread shows whom it answers
            JsonObject u = find("users", "id", str(to, "userId"));
            o.addProperty("pName", u == null ? "" : str(u, "nickName"));
        }
        o.addProperty("userId", r.userId());
        o.addProperty("createTimeStamp", System.currentTimeMillis());
        coll("replies").add(o);
        if (p != null) p.addProperty("commentNum", (p.has("commentNum") ? p.get("commentNum").getAsInt() : 0) + 1);
        return null;
    }

    static Object deleteReply(Req r) {
        JsonObject o = find("replies", "id", r.need("id"));
        if (o == null) throw new Fail("401", "评论不存在");
        JsonObject p = find("dynamics", "id", str(o, "targetId"));
        if (!r.userId().equals(str(o, "userId")) && (p == null || !r.userId().equals(str(p, "userId"))))
            throw new Fail("402", "无权删除");
        coll("replies").remove(o);
        if (p != null) p.addProperty("commentNum", Math.max(0, p.get("commentNum").getAsInt() - 1));
        return null;
    }

    /** Topics whose name holds the keyword: type 1 the hottest first (most posts), type 2 the newest first, else as stored. */
    static Object topics(Req r) {
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        String keyword = r.p("keyword") == null ? "" : r.p("keyword").trim();
        for (JsonElement e : coll("topics"))
            if (str(e.getAsJsonObject(), "name").contains(keyword)) found.add(e.getAsJsonObject());
        if ("1".equals(r.p("type"))) found.sort((a, b) -> Integer.compare(num(b), num(a)));
        if ("2".equals(r.p("type"))) java.util.Collections.reverse(found);
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return page(r, out);
    }

    static int num(JsonObject topic) { return topic.has("num") ? topic.get("num").getAsInt() : 0; }

    /** A new topic: a name of 1 to 20 characters, unique. */
    static Object addTopic(Req r) {
        String name = r.need("name").trim();
        if (name.length() > 20) throw new Fail("402", "话题名称不能超过20个字");
        if (find("topics", "name", name) != null) throw new Fail("402", "话题已存在");
        JsonObject t = new JsonObject();
        t.addProperty("id", "t" + System.nanoTime());
        t.addProperty("name", name);
        t.addProperty("type", 1);
        t.addProperty("num", 0);
        t.addProperty("userId", r.userId());
        coll("topics").add(t);
        return t;
    }

    static JsonObject circle(String id) {
        JsonObject c = find("circles", "id", id);
        if (c == null) throw new Fail("401", "圈子不存在");
        return c;
    }

    /** A circle as the asker sees it: applyState 3 member, 2 applied and waiting, 1 needs an application, 0 open to join. */
    static JsonObject circleView(JsonObject c, Req r) {
        JsonObject o = c.deepCopy();
        String me = r.userId();
        o.addProperty("applyState", has(arr(c, "members"), me) ? 3 : has(arr(c, "applicants"), me) ? 2
                : c.has("isVerify") && c.get("isVerify").getAsInt() == 1 ? 1 : 0);
        o.addProperty("admin", role(c, me));
        o.addProperty("personNum", arr(c, "members").size());
        o.addProperty("applyPersonNum", arr(c, "applicants").size());
        for (String k : new String[]{"members", "applicants", "managers", "muted"}) o.remove(k);
        return o;
    }

    /** A user's role in a circle: 2 its master (the circle's userId), 1 a manager, 0 otherwise. */
    static int role(JsonObject c, String user) {
        return user == null ? 0 : user.equals(str(c, "userId")) ? 2 : has(arr(c, "managers"), user) ? 1 : 0;
    }

    /** Joins an open circle (answers 3) or applies to one that checks its members (answers 2). */
    static Object circleApply(Req r) {
        JsonObject c = circle(r.need("targetId"));
        String me = r.userId();
        if (has(arr(c, "members"), me)) throw new Fail("402", "您已加入该圈子");
        if (has(arr(c, "applicants"), me)) throw new Fail("402", "申请审核中");
        boolean verify = c.has("isVerify") && c.get("isVerify").getAsInt() == 1;
        arr(c, verify ? "applicants" : "members").add(me);
        if (verify) {
            JsonObject a = new JsonObject();
            a.addProperty("id", "ap" + System.nanoTime());
            a.addProperty("circleId", str(c, "id"));
            a.addProperty("userId", me);
            a.addProperty("content", r.p("content") == null ? "" : r.p("content"));
            a.addProperty("state", 0);
            coll("circleApplies").add(a);
        }
        return verify ? 2 : 3;
    }

    static JsonObject managed(String circleId, Req r) {
        JsonObject c = circle(circleId);
        if (role(c, r.userId()) == 0) throw new Fail("402", "只有圈主或管理员可以操作");
        return c;
    }

    /** A circle's applications (for its managers), newest first, with the applicant's name and avatar. */
    static Object circleApplies(Req r) {
        JsonObject c = managed(r.need("targetId"), r);
        JsonArray out = new JsonArray(), all = coll("circleApplies");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject a = all.get(i).getAsJsonObject();
            if (!str(c, "id").equals(str(a, "circleId"))) continue;
            JsonObject o = a.deepCopy();
            JsonObject u = find("users", "id", str(a, "userId"));
            o.addProperty("userName", u == null ? "" : str(u, "nickName"));
            o.addProperty("userAvatar", u == null ? "" : str(u, "avatar"));
            out.add(o);
        }
        return page(r, out);
    }

    /** A manager agrees (type 1: the applicant becomes a member) or refuses (2) a waiting application; answers its state. */
    static Object manageApply(Req r) {
        JsonObject a = find("circleApplies", "id", r.need("id"));
        if (a == null) throw new Fail("401", "申请不存在");
        JsonObject c = managed(str(a, "circleId"), r);
        if (a.get("state").getAsInt() != 0) throw new Fail("402", "该申请已处理");
        int type = r.i("type", 0);
        if (type != 1 && type != 2) throw new Fail("402", "操作类型错误");
        com.google.gson.JsonPrimitive user = new com.google.gson.JsonPrimitive(str(a, "userId"));
        arr(c, "applicants").remove(user);
        if (type == 1 && !arr(c, "members").contains(user)) arr(c, "members").add(user);
        a.addProperty("state", type);
        return type;
    }

    /** A circle's members, managers first, each with admin and whether the asker follows them. */
    static Object circleMembers(Req r) {
        JsonObject c = circle(r.need("targetId"));
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : arr(c, "members")) {
            JsonObject u = find("users", "id", e.getAsString());
            if (u == null) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "nickName", "avatar", "intro"}) o.addProperty(k, str(u, k));
            o.addProperty("role", 0);
            o.addProperty("admin", role(c, str(u, "id")));
            o.addProperty("roleName", o.get("admin").getAsInt() == 2 ? "圈主" : o.get("admin").getAsInt() == 1 ? "管理员" : "");
            String me = r.userId();
            o.addProperty("isFollow", me == null ? 0 : me.equals(str(u, "id")) ? 3 : has(arr(u, "followers"), me) ? 1 : 0);
            list.add(o);
        }
        list.sort((a, b) -> Integer.compare(b.get("admin").getAsInt(), a.get("admin").getAsInt()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return page(r, out);
    }

    static Object circleQuit(Req r) {
        JsonObject c = circle(r.need("targetId"));
        if (!arr(c, "members").remove(new com.google.gson.JsonPrimitive(r.userId()))) throw new Fail("402", "您不在该圈子中");
        arr(c, "managers").remove(new com.google.gson.JsonPrimitive(r.userId()));
        return null;
    }

    /** The circles where the asker is listed in field. */
    static Object mine(Req r, String field) {
        JsonArray out = new JsonArray();
        if (r.userId() == null) return out;
        for (JsonElement e : coll("circles"))
            if (has(arr(e.getAsJsonObject(), field), r.userId())) out.add(circleView(e.getAsJsonObject(), r));
        return page(r, out);
    }

    // ---------------------------------------------------------------- circle management

    /** A circle's master or manager edits it: name, intro (not blank), avatar, background, whether joining is checked (0/1). */
    static Object editCircle(Req r) {
        JsonObject c = managed(r.need("id"), r);
        if (r.p("intro") != null && isBlank(r.p("intro"))) throw new Fail("402", "请填写圈子简介");
        if (r.p("name") != null && isBlank(r.p("name"))) throw new Fail("402", "请填写圈子名称");
        if (r.p("isVerify") != null && !r.p("isVerify").matches("[01]")) throw new Fail("402", "参数错误");
        for (String k : new String[]{"name", "intro", "avatar", "bgUrl"})
            if (r.p(k) != null) c.addProperty(k, r.p(k).trim());
        if (r.p("isVerify") != null) c.addProperty("isVerify", Integer.parseInt(r.p("isVerify")));
        return null;
    }

    /** The member targetUserId of the circle circleId, acted on by its master or a manager: never the master,
     *  nor oneself, and a manager only by the master. */
    static JsonObject actedOn(JsonObject c, Req r) {
        String target = r.need("targetUserId");
        if (!has(arr(c, "members"), target)) throw new Fail("402", "该用户不在圈子中");
        if (target.equals(r.userId())) throw new Fail("402", "不能对自己操作");
        if (role(c, target) == 2) throw new Fail("402", "他是圈主");
        if (role(c, target) == 1 && role(c, r.userId()) != 2) throw new Fail("402", "只有圈主可以操作管理员");
        JsonObject u = find("users", "id", target);
        if (u == null) throw new Fail("401", "用户不存在");
        return u;
    }

    /** The master makes a member a manager, or a manager a member again; answers the new state (1 manager, 0 not). */
    static Object setManager(Req r) {
        JsonObject c = circle(r.need("circleId"));
        if (role(c, r.userId()) != 2) throw new Fail("402", "只有圈主可以设置管理员");
        JsonObject u = actedOn(c, r);
        com.google.gson.JsonPrimitive id = new com.google.gson.JsonPrimitive(str(u, "id"));
        if (arr(c, "managers").remove(id)) return 0;
        arr(c, "managers").add(id);
        return 1;
    }

    /** A member taken out of the circle (and out of its managers and mutes). */
    static Object removeMember(Req r) {
        JsonObject c = managed(r.need("circleId"), r);
        com.google.gson.JsonPrimitive id = new com.google.gson.JsonPrimitive(str(actedOn(c, r), "id"));
        arr(c, "members").remove(id);
        arr(c, "managers").remove(id);
        if (c.has("muted")) c.getAsJsonObject("muted").remove(id.getAsString());
        return null;
    }

    /** A member muted in the circle for timeLength days (at least one): no posts there until then. */
    static Object forbidTalk(Req r) {
        JsonObject c = managed(r.need("circleId"), r);
        JsonObject u = actedOn(c, r);
        int days = r.i("timeLength", 0);
        if (days < 1) throw new Fail("402", "禁言时长最少一天");
        if (!c.has("muted")) c.add("muted", new JsonObject());
        c.getAsJsonObject("muted").addProperty(str(u, "id"), System.currentTimeMillis() + days * 86_400_000L);
        return null;
    }

    static long mutedUntil(JsonObject c, String user) {
        return user != null && c.has("muted") && c.getAsJsonObject("muted").has(user) ? c.getAsJsonObject("muted").get(user).getAsLong() : 0;
    }

    /** A member's posts in a circle (targetId, targetUserId), newest first: total and records. */
    static Object memberPosts(Req r) {
        circle(r.need("targetId"));
        String user = r.need("targetUserId");
        JsonArray all = new JsonArray();
        for (JsonElement e : matching(r, "circleId", r.p("targetId")))
            if (user.equals(str(e.getAsJsonObject(), "userId"))) all.add(e);
        JsonObject out = new JsonObject();
        out.addProperty("total", all.size());
        out.add("records", page(r, all));
        return out;
    }

    // ---------------------------------------------------------------- praisers, experts

    /** Who praised the post targetId, the latest first. */
    static Object praisers(Req r) {
        JsonObject p = post(r.need("targetId"));
        JsonArray by = arr(p, "praisedBy"), out = new JsonArray();
        for (int i = by.size() - 1; i >= 0; i--) {
            JsonObject u = find("users", "id", by.get(i).getAsString());
            if (u == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(p, "id") + "-" + str(u, "id"));
            o.addProperty("userId", str(u, "id"));
            o.addProperty("userName", str(u, "nickName"));
            o.addProperty("userAvatar", str(u, "avatar"));
            o.addProperty("avatarFrame", u.has("avatarFrame") ? str(u, "avatarFrame") : "");
            o.addProperty("userRole", u.has("role") ? u.get("role").getAsInt() : 0);
            o.addProperty("publishTargetId", u.has("publishTargetId") ? str(u, "publishTargetId") : "");
            out.add(o);
        }
        return page(r, out);
    }

    /** The users marked expert, the most followed first, each with whether the asker follows them. */
    static Object experts(Req r) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        String me = r.userId();
        for (JsonElement e : coll("users")) {
            JsonObject u = e.getAsJsonObject();
            if (!u.has("expert") || u.get("expert").getAsInt() != 1) continue;
            JsonObject o = new JsonObject();
            for (String k : new String[]{"id", "nickName", "avatar", "intro"}) o.addProperty(k, str(u, k));
            o.addProperty("targetId", u.has("publishTargetId") ? str(u, "publishTargetId") : "");
            o.addProperty("avatarFrame", u.has("avatarFrame") ? str(u, "avatarFrame") : "");
            o.addProperty("role", u.has("role") ? u.get("role").getAsInt() : 0);
            o.addProperty("roleName", "");
            o.addProperty("admin", 0);
            boolean iFollow = has(arr(u, "followers"), me), followsMe = r.user != null && has(arr(r.user, "followers"), str(u, "id"));
            o.addProperty("isFollow", me == null ? 0 : me.equals(str(u, "id")) ? 3 : iFollow && followsMe ? 2 : iFollow ? 1 : 0);
            o.addProperty("fans", arr(u, "followers").size());
            list.add(o);
        }
        list.sort((a, b) -> Integer.compare(b.get("fans").getAsInt(), a.get("fans").getAsInt()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return page(r, out);
    }

    // ---------------------------------------------------------------- albums

    /** The albums of userId (without it: the asker's), oldest first, each with the number of its posts. */
    static Object albums(Req r) {
        String user = r.p("userId") != null ? r.p("userId") : r.userId();
        JsonArray out = new JsonArray();
        if (user == null) return out;
        for (JsonElement e : coll("albums")) {
            JsonObject a = e.getAsJsonObject();
            if (user.equals(str(a, "userId"))) out.add(albumView(a));
        }
        return out;
    }

    static JsonObject albumView(JsonObject a) {
        JsonObject o = a.deepCopy();
        int n = 0;
        for (JsonElement e : coll("dynamics")) if (str(a, "id").equals(str(e.getAsJsonObject(), "collectId"))) n++;
        o.addProperty("num", n);
        return o;
    }

    static String albumName(Req r, String ownId) {
        String name = r.p("name") == null ? "" : r.p("name").trim();
        if (name.isEmpty()) throw new Fail("402", "请输入名称");
        if (name.length() > 20) throw new Fail("402", "名称不能超过20个字");
        for (JsonElement e : coll("albums")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "userId").equals(r.userId()) && name.equals(str(a, "name")) && !str(a, "id").equals(ownId))
                throw new Fail("402", "已有同名合集");
        }
        return name;
    }

    /** A new album of the asker: a name of 1 to 20 characters, not one of theirs already. */
    static Object addAlbum(Req r) {
        JsonObject a = new JsonObject();
        a.addProperty("name", albumName(r, null));
        a.addProperty("id", "al" + System.nanoTime());
        a.addProperty("userId", r.userId());
        a.addProperty("createTimeStamp", System.currentTimeMillis());
        coll("albums").add(a);
        return albumView(a);
    }

    /** Renames one of the asker's albums. */
    static Object editAlbum(Req r) {
        JsonObject a = find("albums", "id", r.need("id"));
        if (a == null || !str(a, "userId").equals(r.userId())) throw new Fail("401", "合集不存在");
        a.addProperty("name", albumName(r, str(a, "id")));
        return null;
    }

    // ---------------------------------------------------------------- products to attach, video signature, notices

    /** The products targetId (or the asker) has on sale (on shelf, in stock), newest first, as the picker shows them. */
    static Object selling(Req r) {
        String user = r.p("targetId") != null ? r.p("targetId") : r.userId();
        JsonArray out = new JsonArray(), all = coll("products");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject pr = all.get(i).getAsJsonObject();
            if (user == null || !user.equals(str(pr, "userId")) || !onSale(pr)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("pId", str(pr, "id"));
            o.addProperty("pName", str(pr, "name"));
            o.addProperty("price", Double.parseDouble(pr.has("presentPrice") ? str(pr, "presentPrice") : str(pr, "price")));
            o.addProperty("oldPrice", pr.has("originPrice") ? Double.parseDouble(str(pr, "originPrice")) : 0);
            o.addProperty("coverPic", str(pr, "coverPic"));
            o.addProperty("skuProperties", pr.has("skuProperties") ? str(pr, "skuProperties") : "");
            o.addProperty("type", pr.has("type") ? pr.get("type").getAsInt() : 0);
            o.addProperty("availableStock", pr.has("stock") ? pr.get("stock").getAsInt() : 0);
            o.addProperty("isAuth", pr.has("isAuth") ? pr.get("isAuth").getAsInt() : 0);
            o.addProperty("collNum", pr.has("collNum") ? pr.get("collNum").getAsInt() : 0);
            o.addProperty("coverWidth", pr.has("coverWidth") ? pr.get("coverWidth").getAsInt() : 750);
            o.addProperty("coverHeight", pr.has("coverHeight") ? pr.get("coverHeight").getAsInt() : 750);
            o.addProperty("protoId", pr.has("protoId") ? str(pr, "protoId") : "");
            o.addProperty("floatPrice", 0);
            o.addProperty("floatType", 0);
            o.addProperty("isMokengHouse", pr.has("isMokengHouse") ? pr.get("isMokengHouse").getAsInt() : 0);
            out.add(o);
        }
        return page(r, out);
    }

    /**
     * The id is fixed and the secret is a new random UUID on each start, unlike the video service,
     * which checks grants against the key pair issued to an account; so a grant signed here
     * follows that service's format but cannot pass its check.
     */
    private static final String VIDEO_SECRET_ID = "mk-video", VIDEO_SECRET = java.util.UUID.randomUUID().toString();

    /** A signed upload grant for the signed-in user, valid two hours: base64(HMAC-SHA1(secret, grant) + grant). */
    static Object videoSignature(Req r) {
        long now = System.currentTimeMillis() / 1000;
        String grant = "secretId=" + VIDEO_SECRET_ID + "&currentTimeStamp=" + now + "&expireTime=" + (now + 7200)
                + "&random=" + new java.security.SecureRandom().nextInt(Integer.MAX_VALUE) + "&userId=" + r.userId();
        try {
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
            mac.init(new javax.crypto.spec.SecretKeySpec(VIDEO_SECRET.getBytes(java.nio.charset.StandardCharsets.UTF_8), "HmacSHA1"));
            byte[] sig = mac.doFinal(grant.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            byte[] raw = grant.getBytes(java.nio.charset.StandardCharsets.UTF_8), all = new byte[sig.length + raw.length];
            System.arraycopy(sig, 0, all, 0, sig.length);
            System.arraycopy(raw, 0, all, sig.length, raw.length);
            return java.util.Base64.getEncoder().encodeToString(all);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A studio's notice, read as a post (with its author); each look counts a read. */
    static Object studioNotice(Req r) {
        JsonObject n = find("studioNotices", "id", r.need("targetId"));
        if (n == null) throw new Fail("401", "公告不存在或已删除");
        n.addProperty("readNum", (n.has("readNum") ? n.get("readNum").getAsInt() : 0) + 1);
        return view(n, r);
    }

    /** A prototype's reviews as its page lists them: the top-level replies on it or its products, each with its
     *  latest three answers (hotCommend) and their count (replyNum), newest first. */
    static JsonArray reviews(Req r, String protoId) {
        JsonArray out = new JsonArray(), all = coll("replies");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (!"0".equals(str(o, "parentId")) || !protoId.equals(str(o, "targetId")) && !protoId.equals(str(o, "protoId"))) continue;
            JsonObject v = replyView(o, r);
            JsonArray hot = new JsonArray();
            for (int j = all.size() - 1; j >= 0 && hot.size() < 3; j--)
                if (str(o, "id").equals(str(all.get(j).getAsJsonObject(), "parentId"))) hot.add(replyView(all.get(j).getAsJsonObject(), r));
            v.add("hotCommend", hot);
            out.add(v);
        }
        return out;
    }

    private SocialRoutes() { }
}
