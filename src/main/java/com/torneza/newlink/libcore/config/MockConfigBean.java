package com.torneza.newlink.libcore.config;

import java.util.List;

/**
 * The local mock file: mock every request (mock_all 1) or only mock_paths (mock_all 0), on mock_host.
 */
public class MockConfigBean {
    /**
     * The field names are the keys in the mock file, so they stay in snake case.
     */
    public int mock_all;
    public List<String> mock_paths;
    public String mock_host;
}
