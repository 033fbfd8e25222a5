package in.co.cc.nsdk.model.auth;

import java.util.List;

/**
 * The mobile operator's billing details of a login reply.
 */
public class OperatorConfig {
    public String code, country, operator, shortCode, keyword;
    public List<String> subkeywords;
}
