package backend;

import com.google.gson.JsonObject;

import backend.BackendServer.ApiError;
import backend.BackendServer.Call;
import backend.BackendServer.Upload;

/** Uploads area of the back-end replacement: images and log files are kept in memory and served back. */
class UploadRoutes {

    static void register(BackendServer server) {
        server.route("upload/image", call -> {
            Upload file = file(call);
            String name = System.currentTimeMillis() + "-" + file.name.replaceAll("[^A-Za-z0-9._-]", "_");
            JsonObject image = new JsonObject();
            image.addProperty("name", file.name);
            image.addProperty("url", keep(call, name, file.bytes));
            return call.store.add("images", "id", image);
        });
        server.route("agent/uploadlog", call -> {
            Upload file = file(call);
            keep(call, "log-" + call.agentId() + "-" + System.currentTimeMillis() + "-" + file.name, file.bytes);
            return null;
        });
        server.openRoute("uploads/*", call -> {
            byte[] bytes;
            synchronized (call.store) {
                bytes = call.store.uploads.get(call.path.substring("uploads/".length()));
            }
            if (bytes == null) {
                throw new ApiError(404, "文件不存在");
            }
            return new BackendServer.Raw("application/octet-stream", bytes);
        });
    }

    private static Upload file(Call call) {
        if (call.files.isEmpty()) {
            throw new ApiError(BackendServer.BAD_REQUEST, "缺少文件");
        }
        return call.files.values().iterator().next();
    }

    /** Keeps the bytes and answers the URL they are served back from. */
    static String keep(Call call, String name, byte[] bytes) {
        synchronized (call.store) {
            call.store.uploads.put(name, bytes);
        }
        return call.base() + "uploads/" + name;
    }
}
