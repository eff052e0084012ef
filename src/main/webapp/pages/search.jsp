<%@ page contentType="text/html; charset=UTF-8" import="com.framework.core.SessionObjectFactory,com.framework.bean.SearchBean,com.framework.dao.objects.Form,org.apache.struts.util.ResponseUtils" %>
<%
SessionObjectFactory factory = SessionObjectFactory.getRef(request);
Form form = factory.getForm();
String idForm = ResponseUtils.filter(form.getId());
%>
<html>
<head>
<title><%= form.getDisplayName() %></title>
<script src="../js/framework.js"></script>
</head>
<body>
<h3><%= form.getDisplayName() %> - Buscar</h3>
<form name="myForm" method="get" action="form.jsp">
<input type="hidden" name="idForm" value="<%= idForm %>">
<%= new SearchBean(request, form).getSearch() %>
<input type="submit" value="Buscar">
<a href="view.jsp?idForm=<%= idForm %>">Volver</a>
</form>
</body>
</html>
