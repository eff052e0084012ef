<%@ page contentType="text/html; charset=UTF-8" import="java.util.Enumeration,com.framework.core.SessionObjectFactory,com.framework.bean.ReportBean,com.framework.dao.objects.Report,com.framework.dao.objects.ReportParameters,org.apache.struts.util.ResponseUtils" %>
<%
SessionObjectFactory factory = SessionObjectFactory.getRef(request);
Report report = factory.getReport();
ReportBean reportBean = factory.getReportBean();
// the report runs once every parameter has a value
boolean ready = true;
for (Enumeration e = report.getParameters().elements(); e.hasMoreElements();) {
	String name = ((ReportParameters) e.nextElement()).getRequest_name() + "Param";
	ready &= request.getParameter(name) != null || session.getAttribute(name) != null;
}
%>
<html>
<head>
<title><%= report.getDisplayName() %></title>
<script src="../js/framework.js"></script>
</head>
<body>
<h3><%= report.getDisplayName() %></h3>
<form name="myForm" method="post" action="report.jsp">
<input type="hidden" name="idReport" value="<%= ResponseUtils.filter(report.getId()) %>">
<table><%= reportBean.getFormParameters() %></table>
<script>
<% // the lists of parameters show the values chosen before
for (Enumeration e = report.getParameters().elements(); e.hasMoreElements();) {
	String name = ((ReportParameters) e.nextElement()).getName() + "Param";
	if (request.getParameter(name) != null) { %>
setField('<%= name %>', '<%= request.getParameter(name).replace("\\", "\\\\").replace("'", "\\'").replace("<", "\\u003c") %>');
<% } } %>
</script>
<input type="submit" value="Consultar">
<%= reportBean.getDimensions() %>
<% if (ready) { %>
<input type="hidden" name="filterByDimensions" value="<%= "true".equals(request.getParameter("filterByDimensions")) %>">
<%= reportBean.getView(false) %>
<% } %>
</form>
</body>
</html>
