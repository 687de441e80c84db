/*
 * Plain holder for one terms entry: display content, an optional link, a required flag and a name.
 * The adapters read content and link, and name has a setter but no getter here.
 */
package com.sec.android.app.translator.webtos;

public class TermsItem
{

    private String name;
    private String content;
    private boolean required;
    private String link;

    public TermsItem()
    {
    }

    public void setName(String id)
    {
        name = id;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public boolean isRequired()
    {
        return required;
    }

    public void setRequired(boolean required)
    {
        this.required = required;
    }

    public String getLink()
    {
        return link;
    }

    public void setLink(String linksContent)
    {
        link = linksContent;
    }
}
