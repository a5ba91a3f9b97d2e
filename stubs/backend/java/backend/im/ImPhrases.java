package backend.im;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM server replacement's common phrases (the chat's quick replies), each user's own list in memory:
 * <pre>
 * GET  user/phrase/list   [conv_id, port]  {voList: [{id, phrase}], allowEdit: true}, oldest first
 * POST user/phrase/create phrase           {}
 * POST user/phrase/update id, phrase       {}
 * POST user/phrase/remove ids (comma-separated) {}
 * </pre>
 * A phrase is 1 to 100 characters; an unknown id answers 404.
 */
class ImPhrases {
    static final int MAX_LENGTH = 100;

    private final Map<String, List<Map<String, String>>> phrases = new HashMap<>();
    private long lastId;

    synchronized Object answer(String path, String ucid, Map<String, String> params) {
        List<Map<String, String>> mine = phrases.get(ucid);
        if (mine == null) {
            mine = new ArrayList<>();
            phrases.put(ucid, mine);
        }
        switch (path) {
            case "user/phrase/list": {
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("voList", new ArrayList<>(mine));
                info.put("allowEdit", true);
                return info;
            }
            case "user/phrase/create": {
                Map<String, String> item = new LinkedHashMap<>();
                item.put("id", String.valueOf(++lastId));
                item.put("phrase", checked(params.get("phrase")));
                mine.add(item);
                return new LinkedHashMap<>();
            }
            case "user/phrase/update":
                find(mine, params.get("id")).put("phrase", checked(params.get("phrase")));
                return new LinkedHashMap<>();
            default: // user/phrase/remove
                for (String id : String.valueOf(params.get("ids")).split(",")) {
                    mine.remove(find(mine, id.trim()));
                }
                return new LinkedHashMap<>();
        }
    }

    private static String checked(String phrase) {
        if (phrase == null || phrase.trim().isEmpty() || phrase.length() > MAX_LENGTH) {
            throw new ImServer.ApiError(ImServer.BAD_REQUEST, "a phrase has 1 to " + MAX_LENGTH + " characters");
        }
        return phrase;
    }

    private static Map<String, String> find(List<Map<String, String>> mine, String id) {
        for (Iterator<Map<String, String>> it = mine.iterator(); it.hasNext(); ) {
            Map<String, String> item = it.next();
            if (item.get("id").equals(id)) {
                return item;
            }
        }
        throw new ImServer.ApiError(404, "no such phrase: " + id);
    }
}
