/*
 * Part of the backend stand-in (see BackendServer): the news pages' endpoints (columns, articles,
 * detail and counters, comments, praise, favour, search), answered from the stored tables:
 *   news_columns  {columnId, columnName, imagePath, children: [columns]}
 *   news_articles {articleId, columnId, title, checker, author, origin, publishedDt,
 *                  imagePathList, content, schoolOrgId}
 *   news_keywords {keywordId, keyword, sequnceNum, isHot}
 * and the tables shared with the "mine" pages (see MineRoutes), which the calls here fill:
 *   collections, comments, reads, praises.
 */
package com.lanlador.stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Each handler reads the shared store afresh on every request, and the detail call adds a read
 * record each time it is served. The add and delete calls change the collections, comments and
 * praises from which the counts on the article list, detail and comment pages are computed.
 */
class NewsRoutes {

    static void register(BackendServer server) {
        Store store = server.store();
        server.on("GET", "/mt/news/publishColumnPt/getColumnTree", r -> {
            r.user();
            return Reply.ok(store.table("news_columns"));
        });
        server.on("GET", "/mt/news/teacher/publishArticlePt/mobilePage", r -> {
            r.user();
            Set<String> columns = columnIds(store, r.param("columnId"));
            return articlePage(store, r, a -> columns == null || columns.contains(a.getString("columnId")));
        });
        // the school's news on the home pages
        server.on("GET", "/am/news/publishArticle/page", r -> {
            r.user();
            String school = r.param("schoolOrgId");
            return articlePage(store, r, a -> school == null || school.equals(a.getString("schoolOrgId")));
        });
        server.on("GET", "/news/publishArticlePt/search", r -> {
            r.user();
            String keyword = r.param("keyword") == null ? "" : r.param("keyword");
            return articlePage(store, r, a -> a.getString("title").contains(keyword));
        });
        server.on("GET", "/mt/news/publishArticlePt/searchHot", r -> {
            r.user();
            List<JSONObject> hot = store.where("news_keywords", k -> "Y".equals(k.getString("isHot")));
            return Reply.ok(Reply.page(hot, intParam(r, "page", 1), intParam(r, "limit", 10)));
        });
        server.on("GET", "/news/publishArticlePt/detail", r -> detail(store, r));
        server.on("GET", "/web/newsDetail", r -> {
            JSONObject article = store.find("news_articles", "articleId", r.param("articleId"));
            return article == null ? Reply.status(404, "no article")
                    : "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + article.getString("title")
                    + "</title></head><body><h2>" + article.getString("title") + "</h2><p>"
                    + article.getString("publishedDt") + " " + article.getString("origin") + "</p><p>"
                    + article.getString("content") + "</p></body></html>";
        });

        server.on("GET", "/mt/common/base/entityReplyInfoPt/page", r -> comments(store, r));
        server.on("POST", "/mt/common/base/entityReplyInfoPt/add", r -> {
            JSONObject user = r.user();
            if (r.param("content") == null || r.param("content").trim().isEmpty()) {
                return Reply.fail("300001", "评论内容不能为空");
            }
            JSONObject comment = entityRecord(user, r);
            comment.put("replyId", "reply-" + store.nextId());
            comment.put("headPicture", user.getString("headPicture"));
            comment.put("content", r.param("content"));
            comment.put("parentId", r.param("parentId") == null ? "" : r.param("parentId"));
            comment.put("publishedDt", now());
            comment.put("praiseNum", 0);
            store.add("comments", comment);
            return Reply.ok(comment);
        });
        server.on("POST", "/mt/common/base/entityCollectionPt/add", r -> {
            JSONObject user = r.user();
            if (has(store, "collections", user, r.param("entityId"))) {
                return Reply.ok(null);
            }
            JSONObject collection = entityRecord(user, r);
            collection.put("collectionId", "collection-" + store.nextId());
            collection.put("collectedDt", now());
            return Reply.ok(store.add("collections", collection));
        });
        server.on("POST", "/mt/common/base/entityEvaluatePt/add", r -> {
            JSONObject user = r.user();
            if (has(store, "praises", user, r.param("entityId"))) {
                return Reply.ok(null);
            }
            JSONObject praise = entityRecord(user, r);
            praise.put("evaluateTypeCode", r.param("evaluateTypeCode"));
            praise.put("evaluatedDt", now());
            return Reply.ok(store.add("praises", praise));
        });
        // Undoing sends the entity ids as a JSON array, without a token: the records of those
        // entities are removed (only the caller's when a token comes with it).
        server.on("DELETE", "/mt/common/base/entityCollectionPt", r -> undo(store, r, "collections"));
        server.on("DELETE", "/mt/common/base/entityEvaluatePt", r -> undo(store, r, "praises"));
    }

    /** The column and its sub-columns' ids; null (every column) for an empty id. */
    private static Set<String> columnIds(Store store, String columnId) {
        if (columnId == null || columnId.isEmpty()) {
            return null;
        }
        Set<String> ids = new HashSet<>();
        collect(store.table("news_columns"), columnId, false, ids);
        return ids;
    }

    private static void collect(List<?> columns, String columnId, boolean inside, Set<String> ids) {
        for (Object o : columns) {
            JSONObject column = (JSONObject) o;
            boolean match = inside || columnId.equals(column.getString("columnId"));
            if (match) {
                ids.add(column.getString("columnId"));
            }
            JSONArray children = column.getJSONArray("children");
            if (children != null) {
                collect(children, columnId, match, ids);
            }
        }
    }

    private static Object articlePage(Store store, Request r, java.util.function.Predicate<JSONObject> test) {
        List<JSONObject> articles = store.where("news_articles", test);
        articles.sort(Comparator.comparing((JSONObject a) -> a.getString("publishedDt")).reversed());
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject article : articles) {
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"articleId", "columnId", "title", "checker", "publishedDt", "imagePathList"}) {
                item.put(key, article.get(key));
            }
            item.put("commentNum", count(store, "comments", article.getString("articleId")));
            items.add(item);
        }
        return Reply.ok(Reply.page(items, intParam(r, "page", 1), intParam(r, "limit", 12)));
    }

    private static Object detail(Store store, Request r) {
        JSONObject user = r.user();
        JSONObject article = store.find("news_articles", "articleId", r.param("articleId"));
        if (article == null) {
            return Reply.fail("300404", "文章不存在");
        }
        String id = article.getString("articleId");
        JSONObject read = new JSONObject(true);
        read.put("userId", user.getString("userId"));
        read.put("entityId", id);
        read.put("entityName", article.getString("title"));
        read.put("entityType", "personalSpecialColumnContents");
        read.put("entityTypeName", "资讯");
        read.put("entityTypeImage", "");
        read.put("readDt", now());
        store.add("reads", read);

        JSONObject data = (JSONObject) article.clone();
        data.put("allRead", count(store, "reads", id));
        data.put("praiseNum", count(store, "praises", id));
        data.put("favorNum", count(store, "collections", id));
        data.put("commentNum", count(store, "comments", id));
        data.put("isPraise", has(store, "praises", user, id));
        data.put("isFavor", has(store, "collections", user, id));
        data.put("isRead", true);
        return Reply.ok(data);
    }

    /** An entity's comments, newest first, each with the caller's praise and what it answers. */
    private static Object comments(Store store, Request r) {
        JSONObject user = r.user();
        String entityId = r.param("entityId");
        List<JSONObject> found = store.where("comments", c -> c.getString("entityId").equals(entityId));
        found.sort(Comparator.comparing((JSONObject c) -> c.getString("publishedDt")).reversed());
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject comment : found) {
            JSONObject record = (JSONObject) comment.clone();
            String replyId = comment.getString("replyId");
            record.put("isPraise", has(store, "praises", user, replyId));
            record.put("praiseNum", count(store, "praises", replyId));
            JSONObject parent = store.find("comments", "replyId", comment.getString("parentId"));
            if (parent != null) {
                record.put("parentReplyinfo", parent);
            }
            records.add(record);
        }
        return Reply.ok(Reply.page(records, intParam(r, "page", 1), intParam(r, "limit", 12)));
    }

    private static Object undo(Store store, Request r, String table) {
        JSONObject user = r.token() == null ? null : store.userByToken(r.token());
        JSONArray ids = JSON.parseArray(r.text());
        store.remove(table, x -> ids.contains(x.getString("entityId"))
                && (user == null || user.getString("userId").equals(x.getString("userId"))));
        return Reply.ok(null);
    }

    /** A record of the caller's about an entity, as the news pages send it. */
    private static JSONObject entityRecord(JSONObject user, Request r) {
        JSONObject record = new JSONObject(true);
        record.put("userId", user.getString("userId"));
        record.put("userName", user.getString("firstName"));
        record.put("entityId", r.param("entityId"));
        record.put("entityName", r.param("entityName"));
        record.put("entityType", r.param("entityType"));
        record.put("entityTypeName", r.param("entityTypeName"));
        record.put("entityTypeImage", "");
        return record;
    }

    private static int count(Store store, String table, String entityId) {
        return store.where(table, x -> entityId.equals(x.getString("entityId"))).size();
    }

    private static boolean has(Store store, String table, JSONObject user, String entityId) {
        String userId = user.getString("userId");
        return !store.where(table, x -> userId.equals(x.getString("userId"))
                && String.valueOf(entityId).equals(x.getString("entityId"))).isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static int intParam(Request r, String name, int otherwise) {
        String value = r.param(name);
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }
}
