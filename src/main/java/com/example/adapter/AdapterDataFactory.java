/*
 * Builds the command list's label tree for a given display language and connection type.
 */
package com.example.adapter;

import com.example.type.ConnectType;
import com.example.type.LanguageType;

import java.util.List;

public interface AdapterDataFactory {
    
    List<CmdFilterListAdapter.TreeNode> genData(LanguageType languageType, ConnectType connectType);

}
