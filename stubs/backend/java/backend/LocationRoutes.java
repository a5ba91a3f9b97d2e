package backend;

import com.google.gson.JsonObject;

import java.util.Set;

import backend.BackendServer.ApiError;

/**
 * Location alignment of the back-end replacement: sets a project's sales-office longitude and latitude,
 * named by its project name (c_project_name), if it is one of the caller's projects.
 */
class LocationRoutes {

    static void register(BackendServer server) {
        server.route("project/correctLonglat", call -> {
            String name = call.require("c_project_name");
            Set<String> ids = ProjectRoutes.projectIds(call);
            double longitude = number(call.require("longitude"));
            double latitude = number(call.require("latitude"));
            if (Math.abs(longitude) > 180 || Math.abs(latitude) > 90) {
                throw new ApiError(BackendServer.BAD_REQUEST, "经纬度无效");
            }
            for (JsonObject project : call.store.filter("projects", p -> ids.contains(p.get("id").getAsString()))) {
                if (project.get("project_name").getAsString().equals(name)) {
                    project.addProperty("longitude", longitude);
                    project.addProperty("latitude", latitude);
                    return null;
                }
            }
            throw new ApiError(BackendServer.BAD_REQUEST, "记录不存在: c_project_name=" + name);
        });
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new ApiError(BackendServer.BAD_REQUEST, "经纬度无效");
        }
    }
}
