<%@ page contentType="text/html; charset=UTF-8" import="com.framework.view.html.MenuHelper" %>
<% String moduleName = request.getParameter("moduleName"); %>
<html>
<head>
<title>Framework</title>
<script src="js/framework.js"></script>
<script src="SpryAssets/SpryAccordion.js"></script>
</head>
<body>
<table width="100%" height="100%"><tr>
<td width="240" valign="top"><div style="position:relative; left:20px; top:40px"><%= new MenuHelper(request, moduleName).getMenuHtml() %></div></td>
<td valign="top"><iframe name="bodyPart" width="100%" height="600" frameborder="0"></iframe></td>
</tr></table>
</body>
</html>
