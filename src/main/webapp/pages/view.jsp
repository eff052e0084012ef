<%@ page contentType="text/html; charset=UTF-8" import="com.framework.core.SessionObjectFactory,com.framework.bean.ViewBean,org.apache.struts.util.ResponseUtils" %>
<%
ViewBean view = SessionObjectFactory.getRef(request).getViewBean();
String idForm = ResponseUtils.filter(view.getFormObject().getId());
%>
<html>
<head>
<title><%= view.getFormObject().getDisplayName() %></title>
<script src="../js/framework.js"></script>
</head>
<body>
<h3><%= view.getFormObject().getDisplayName() %></h3>
<a href="form.jsp?idForm=<%= idForm %>&method=ins">Nuevo</a> |
<a href="search.jsp?idForm=<%= idForm %>">Buscar</a>
<form name="myForm" method="post" action="view.jsp">
<input type="hidden" name="idForm" value="<%= idForm %>">
<table width="100%">
<%= view.getView(false) %>
</table>
</form>
</body>
</html>
